// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.basketball;

import java.util.List;

import almerix.lib.feed.api.BetEventState;

public class BasketballEventState extends BetEventState {
    private String segment;
    private int duration;
    private List<BasketballStats> stats;

    public String segment() {
        return segment;
    }

    public int duration() {
        return duration;
    }

    /**
     * The stats of team 0 or 1.
     */
    public BasketballStats statsOf(int team) {
        return stats.get(team);
    }
}
