// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.client;

import java.util.Collection;

public class InsertMatch<M> extends PushDelta<M> {
    public InsertMatch(Collection<M> items) {
        super(items);
    }
}
