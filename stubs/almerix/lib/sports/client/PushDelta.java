// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.client;

import java.util.Collection;

/**
 * One change of the feed view, carrying the items it concerns.
 */
public class PushDelta<T> {
    private final Collection<T> items;

    public PushDelta(Collection<T> items) {
        this.items = items;
    }

    public Collection<T> get() {
        return items;
    }
}
