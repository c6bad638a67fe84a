// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.basketball;

import almerix.lib.feed.api.BetEvent;

public class BasketballEvent extends BetEvent<BasketballEventState> {
}
