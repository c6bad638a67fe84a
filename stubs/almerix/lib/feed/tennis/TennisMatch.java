// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.tennis;

import almerix.lib.feed.api.BetMatch;

public class TennisMatch extends BetMatch {
    private String playerOne;
    private String playerTwo;

    public String playerOne() {
        return playerOne;
    }

    public String playerTwo() {
        return playerTwo;
    }
}
