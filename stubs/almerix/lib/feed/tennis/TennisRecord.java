// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.tennis;

import almerix.lib.feed.api.BetRecord;

public class TennisRecord extends BetRecord<TennisTimeType> {
}
