// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.tennis;

import almerix.lib.feed.api.BetEvent;

public class TennisEvent extends BetEvent<TennisEventState> {
}
