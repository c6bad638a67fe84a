// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.soccer;

import almerix.lib.feed.api.BetEvent;

public class SoccerEvent extends BetEvent<SoccerEventState> {
}
