// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.receive;

import almerix.lib.sports.core.TTLConfig;

public class SportsFeedInConfig {
    private TTLConfig ttlConfig;
    private boolean excludeRateId;

    public TTLConfig getTtlConfig() {
        return ttlConfig;
    }

    public void setTtlConfig(TTLConfig ttlConfig) {
        this.ttlConfig = ttlConfig;
    }

    public boolean getExcludeRateId() {
        return excludeRateId;
    }

    public void setExcludeRateId(boolean excludeRateId) {
        this.excludeRateId = excludeRateId;
    }
}
