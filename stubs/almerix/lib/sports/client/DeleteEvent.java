// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.client;

import java.util.Collection;

public class DeleteEvent<E> extends PushDelta<E> {
    public DeleteEvent(Collection<E> items) {
        super(items);
    }
}
