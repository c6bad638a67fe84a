/*
 * Checks the exact JSON that the ObjectMapper bound by JsonCodecModule writes for each delta type
 * and each sport. Inputs are read in the feed file's format with a second, plain mapper that sets
 * fields directly and ignores unknown properties. Each test wraps what it read in a delta and
 * compares the whole serialized string, so property order, renamed keys and left-out values all
 * count.
 */
package almerix.service.feedwrapper.server.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Guice;

import java.util.List;

import almerix.lib.feed.api.PartitionKey;
import almerix.lib.feed.basketball.BasketballEvent;
import almerix.lib.feed.basketball.BasketballMatch;
import almerix.lib.feed.basketball.BasketballRecord;
import almerix.lib.feed.soccer.SoccerEvent;
import almerix.lib.feed.soccer.SoccerMatch;
import almerix.lib.feed.soccer.SoccerRecord;
import almerix.lib.feed.tennis.TennisEvent;
import almerix.lib.feed.tennis.TennisMatch;
import almerix.lib.feed.tennis.TennisRecord;
import almerix.lib.sports.client.DeleteEvent;
import almerix.lib.sports.client.DeleteMatch;
import almerix.lib.sports.client.DeleteOdd;
import almerix.lib.sports.client.InsertEvent;
import almerix.lib.sports.client.InsertMatch;
import almerix.lib.sports.client.InsertOdd;
import almerix.lib.sports.client.Reset;
import almerix.lib.sports.client.UpdateEvent;
import almerix.lib.sports.client.UpdateMatch;
import almerix.lib.sports.client.UpdateOdd;

import org.junit.jupiter.api.Test;

/**
 * Each sport's layout through the ObjectMapper that JsonCodecModule binds; feed items are read from
 * the feed file's format.
 */
class JsonCodecModuleTest {
    /**
     * Built from JsonCodecModule alone, so only its bindings shape the output.
     */
    private final ObjectMapper codec = Guice.createInjector(new JsonCodecModule()).getInstance(ObjectMapper.class);
    /**
     * Field visibility ANY fills private fields without setters, and unknown properties are
     * skipped instead of failing the read.
     */
    private final ObjectMapper feed = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Odd fields shared by every sport, without timeType or rate ids; rateEqual is given as the
     * integer 0.
     */
    private static final String ODD = "'id':5,'matchId':'m1','eventId':'e1','source':'LIVE','oddType':'HANDICAP','oddFormat':'DECIMAL',"
            + "'lbType':'BACK','pivotValue':0.5,'pivotBias':'HOST','pivotType':'HANDICAP','isSwapped':true,'rateOver':1.9,'rateUnder':1.95,'rateEqual':0";
    /**
     * Expected odd output: source moves ahead of matchId, eventId and id, and rateEqual 0 prints
     * as 0.0. The first %s is the sport's timeType value, the second the kept rate ids with a
     * leading comma, or empty when none are kept.
     */
    private static final String ODD_OUT = "{'source':'LIVE','matchId':'m1','eventId':'e1','id':5,'oddType':'HANDICAP','oddFormat':'DECIMAL','lbType':'BACK',"
            + "'timeType':%s,'pivotValue':0.5,'pivotBias':'HOST','pivotType':'HANDICAP','isSwapped':true,'rateOver':1.9,'rateUnder':1.95,'rateEqual':0.0%s}";

    private <T> T read(String json, Class<T> type) throws Exception {
        // Single quotes become double quotes, so test JSON cannot hold a literal apostrophe.
        return feed.readValue(json.replace('\'', '"'), type);
    }

    private void assertJson(String expected, Object delta) throws Exception {
        // Exact string comparison: any change in property order or spacing fails.
        assertEquals(expected.replace('\'', '"'), codec.writeValueAsString(delta));
    }

    /**
     * One state whose partitionKey holds only source LIVE and the given oddType; in the output the
     * key is replaced by its source, followed by the given fields.
     */
    private static String state(String key, String fields) {
        return "{'eventType':'MAIN','id':'e1','matchId':'m1','eventStates':[{'partitionKey':{'source':'LIVE','oddType':'" + key + "'},"
                + fields + "}]}";
    }

    /**
     * Player 1's currentPointWon is the argument and player 2's is -1; -1 in gameWon marks a set
     * with no score.
     */
    private static String tennisStats(int firstPoint) {
        return "'stats':[{'av':true,'scoreType':'GAME','currentPointWon':" + firstPoint + ",'currentSetWon':1,'gameWon':[6,2,-1,-1,-1]},"
                + "{'av':false,'scoreType':'POINT','currentPointWon':-1,'currentSetWon':0,'gameWon':[4,-1,-1,-1,-1]}]";
    }

    @Test
    void soccerMatchEventAndOdd() throws Exception {
        // The long startTime is written back unchanged.
        SoccerMatch match = read("{'sportType':'SOCCER','id':'m1','league':'Premier','host':'Ajax','guest':'PSV','startTime':1765000000000}", SoccerMatch.class);
        assertJson("{'type':'MATCH_INSERT','match':[{'sportType':'SOCCER','id':'m1','league':'Premier','host':'Ajax','guest':'PSV',"
                + "'startTime':1765000000000}]}", new InsertMatch<>(List.of(match)));
        SoccerEvent event = read(state("HANDICAP", "'duration':1200,'hostScore':1,'guestScore':0,'hostCard':0,'guestCard':1,'segment':'FIRST_HALF'"), SoccerEvent.class);
        assertJson("{'type':'EVENT_UPDATE','event':[{'eventType':'MAIN','id':'e1','matchId':'m1','eventStates':[{'source':'LIVE','duration':1200,"
                + "'hostScore':1,'guestScore':0,'hostCard':0,'guestCard':1,'segment':'FIRST_HALF'}]}]}", new UpdateEvent<>(List.of(event)));
        // The soccer time type is a string; a null rate id is left out.
        SoccerRecord odd = read("{" + ODD + ",'timeType':'FULL_TIME','rateOverId':'r1','rateUnderId':'r2'}", SoccerRecord.class);
        // DeleteOdd gets null as its second argument; both rate ids of the soccer record are
        // written.
        assertJson("{'type':'ODD_DELETE','record':[" + String.format(ODD_OUT, "'FULL_TIME'", ",'rateOverId':'r1','rateUnderId':'r2'") + "]}",
                new DeleteOdd<>(List.of(odd), null));
    }

    @Test
    void tennisMatchEventAndOdd() throws Exception {
        TennisMatch match = read("{'sportType':'TENNIS','id':'t1','league':'ATP','playerOne':'A','playerTwo':'B','startTime':1}", TennisMatch.class);
        // The tennis league is written under the key competition, while soccer and basketball keep
        // league.
        assertJson("{'type':'MATCH_UPDATE','match':[{'sportType':'TENNIS','id':'t1','competition':'ATP','playerOne':'A','playerTwo':'B','startTime':1}]}",
                new UpdateMatch<>(List.of(match)));
        // Stats of -1 are left out, player 2's current point among them.
        TennisEvent event = read(state("MONEYLINE", tennisStats(15)), TennisEvent.class);
        // Traced for tennisStats(15): player 1 gives p1CurrentPoint 15, p1CurrentSetWon 1 and
        // games 6 and 2 for sets 1 and 2, with the three -1 sets dropped; player 2's point of -1
        // is dropped, leaving p2CurrentSetWon 0 and 4 games in set 1. isADV true and
        // currentPointType GAME match player 1's av and scoreType.
        assertJson("{'type':'EVENT_DELETE','event':[{'eventType':'MAIN','id':'e1','matchId':'m1','eventStates':[{'source':'LIVE','isADV':true,"
                + "'currentPointType':'GAME','eventStats':[{'p1CurrentPoint':15,'p1CurrentSetWon':1,'p1TotalGamesWoninS1':6,'p1TotalGamesWoninS2':2},"
                + "{'p2CurrentSetWon':0,'p2TotalGamesWoninS1':4}]}]}]}", new DeleteEvent<>(List.of(event)));
        // The tennis time type is an object; all rate ids null leave none.
        TennisRecord odd = read("{" + ODD + ",'timeType':{'match':0,'set':2,'game':5}}", TennisRecord.class);
        // No rate id was read, so the second %s is empty and the record ends at rateEqual.
        assertJson("{'type':'ODD_INSERT','record':[" + String.format(ODD_OUT, "{'match':0,'set':2,'game':5}", "") + "]}",
                new InsertOdd<>(List.of(odd), null));
    }

    @Test
    void tennisStatsAreLeftOutWhenPlayerOnesCurrentPointIsUnknown() throws Exception {
        TennisEvent event = read(state("MONEYLINE", tennisStats(-1)), TennisEvent.class);
        // With player 1's point at -1, eventStats is empty: player 2's stats are dropped as well.
        assertJson("{'type':'EVENT_INSERT','event':[{'eventType':'MAIN','id':'e1','matchId':'m1','eventStates':[{'source':'LIVE','isADV':true,"
                + "'currentPointType':'GAME','eventStats':[]}]}]}", new InsertEvent<>(List.of(event)));
    }

    @Test
    void basketballMatchEventAndOdd() throws Exception {
        BasketballMatch match = read("{'sportType':'BASKETBALL','id':'b1','league':'NBA','host':'X','guest':'Y','startTime':2}", BasketballMatch.class);
        assertJson("{'type':'MATCH_DELETE','match':[{'sportType':'BASKETBALL','id':'b1','league':'NBA','host':'X','guest':'Y','startTime':2}]}",
                new DeleteMatch<>(List.of(match)));
        // Team 1 has quarter scores, team 2 half scores; unknown scores are left out, and the fifth
        // quarter and third half are overtime.
        BasketballEvent event = read(state("TOTAL", "'segment':'Q3','duration':100,'stats':["
                + "{'hasQuarterScore':true,'totalScore':55,'quarterScore':[20,18,17,-1,9],'halfScore':[38,-1,-1]},"
                + "{'hasQuarterScore':false,'totalScore':50,'quarterScore':[-1,-1,-1,-1,-1],'halfScore':[30,-1,4]}]"), BasketballEvent.class);
        // Traced: team 1 has hasQuarterScore true, so 20, 18, 17 become Q1 to Q3, the -1 fourth
        // quarter is dropped, the fifth, 9, becomes team1OtPoints and its half score 38 is not
        // written; team 2 has it false, so halves 30 and 4 give H1 and OT points, skipping the -1
        // second half. totalScore becomes FtPoints for each, and the state's hasQuarterScore true
        // matches team 1.
        assertJson("{'type':'EVENT_INSERT','event':[{'eventType':'MAIN','id':'e1','matchId':'m1','eventStates':[{'source':'LIVE','segment':'Q3',"
                + "'duration':100,'hasQuarterScore':true,'eventStats':[{'team1Q1Points':20,'team1Q2Points':18,'team1Q3Points':17,'team1OtPoints':9,'team1FtPoints':55},"
                + "{'team2H1Points':30,'team2OtPoints':4,'team2FtPoints':50}]}]}]}", new InsertEvent<>(List.of(event)));
        // Only rateEqualId is given, and only it follows rateEqual in the output.
        BasketballRecord odd = read("{" + ODD + ",'timeType':'FULL_TIME','rateEqualId':'r3'}", BasketballRecord.class);
        assertJson("{'type':'ODD_UPDATE','record':[" + String.format(ODD_OUT, "'FULL_TIME'", ",'rateEqualId':'r3'") + "]}",
                new UpdateOdd<>(List.of(odd), null));
    }

    @Test
    void resetListsItsPartitions() throws Exception {
        List<PartitionKey> keys = List.of(read("{'source':'LIVE','oddType':'HANDICAP','sportType':'SOCCER'}", PartitionKey.class),
                read("{'source':'EARLY','oddType':'TOTAL','sportType':'TENNIS'}", PartitionKey.class));
        // Each partition keeps all three fields, in input order.
        assertJson("{'type':'RESET','partitions':[{'source':'LIVE','oddType':'HANDICAP','sportType':'SOCCER'},"
                + "{'source':'EARLY','oddType':'TOTAL','sportType':'TENNIS'}]}", new Reset(keys));
    }
}
