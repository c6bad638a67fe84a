// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.client;

import java.util.Collection;

public class UpdateMatch<M> extends PushDelta<M> {
    public UpdateMatch(Collection<M> items) {
        super(items);
    }
}
