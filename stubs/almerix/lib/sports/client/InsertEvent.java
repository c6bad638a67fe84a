// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.client;

import java.util.Collection;

public class InsertEvent<E> extends PushDelta<E> {
    public InsertEvent(Collection<E> items) {
        super(items);
    }
}
