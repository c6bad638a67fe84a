// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.api;

/**
 * The partition of an event state or an odd: its source (EARLY, TODAY or LIVE), odd type and sport.
 */
public class PartitionKey {
    private String source;
    private String oddType;
    private String sportType;

    public String source() {
        return source;
    }

    public String oddType() {
        return oddType;
    }

    public String sportType() {
        return sportType;
    }
}
