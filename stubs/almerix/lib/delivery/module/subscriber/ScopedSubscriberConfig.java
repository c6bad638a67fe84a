// Stand-in for the maker's delivery library, which no registry serves (see README).
package almerix.lib.delivery.module.subscriber;

import java.util.List;
import java.util.Map;

import almerix.lib.streamfinder.StreamfinderConfig;

public class ScopedSubscriberConfig {
    private Map<String, List<String>> discoveryStreams;
    private StreamfinderConfig sfConfig;

    public Map<String, List<String>> getDiscoveryStreams() {
        return discoveryStreams;
    }

    public void setDiscoveryStreams(Map<String, List<String>> discoveryStreams) {
        this.discoveryStreams = discoveryStreams;
    }

    public StreamfinderConfig getSfConfig() {
        return sfConfig;
    }

    public void setSfConfig(StreamfinderConfig sfConfig) {
        this.sfConfig = sfConfig;
    }
}
