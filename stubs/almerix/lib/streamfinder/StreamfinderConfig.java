// Stand-in for the maker's streamfinder library, which no registry serves (see README). The uri
// names the feed file that the stand-in subscriber follows; the rest is accepted and not used.
package almerix.lib.streamfinder;

public class StreamfinderConfig {
    private final String username;
    private final String password;
    private final String uri;
    private final String path;

    public StreamfinderConfig(String username, String password, String uri, String path) {
        this.username = username;
        this.password = password;
        this.uri = uri;
        this.path = path;
    }

    public String getUri() {
        return uri;
    }
}
