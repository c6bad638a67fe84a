// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.basketball;

import almerix.lib.feed.api.BetRecord;

public class BasketballRecord extends BetRecord<BasketballTimeType> {
}
