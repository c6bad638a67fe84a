// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.basketball;

import almerix.lib.feed.api.BetMatch;

public class BasketballMatch extends BetMatch {
    private String host;
    private String guest;

    public String host() {
        return host;
    }

    public String guest() {
        return guest;
    }
}
