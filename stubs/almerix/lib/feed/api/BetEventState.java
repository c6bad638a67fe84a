// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.api;

public abstract class BetEventState {
    private PartitionKey partitionKey;

    public PartitionKey partitionKey() {
        return partitionKey;
    }
}
