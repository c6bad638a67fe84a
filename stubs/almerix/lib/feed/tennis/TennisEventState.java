// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.tennis;

import java.util.List;

import almerix.lib.feed.api.BetEventState;
import almerix.service.feedwrapper.server.protocol.TennisEventStats;

public class TennisEventState extends BetEventState {
    private List<TennisEventStats> stats;

    /**
     * The stats of player 0 or 1.
     */
    public TennisEventStats statsOf(int player) {
        return stats.get(player);
    }
}
