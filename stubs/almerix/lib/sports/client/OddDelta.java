// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.client;

import java.util.Collection;

/**
 * An odd delta; after() is the view once the delta is applied.
 */
public class OddDelta<R> extends PushDelta<R> {
    private final FeedView<?> after;

    public OddDelta(Collection<R> items, FeedView<?> after) {
        super(items);
        this.after = after;
    }

    public FeedView<?> after() {
        return after;
    }
}
