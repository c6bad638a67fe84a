// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.client;

import java.util.Collection;

public class InsertOdd<R> extends OddDelta<R> {
    public InsertOdd(Collection<R> items, FeedView<?> after) {
        super(items, after);
    }
}
