// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.client;

import java.util.Collection;

import almerix.lib.feed.api.PartitionKey;

/**
 * The partitions whose odds the view dropped.
 */
public class Reset extends PushDelta<PartitionKey> {
    public Reset(Collection<PartitionKey> partitions) {
        super(partitions);
    }
}
