/*
 * Drives the feed end to end without sockets. start writes a config pointing the feed at a
 * temporary JSON-lines file, with sport, book and odd-type filters, rate ids excluded and a
 * livettl of 300, sets it as the "config" system property and only then builds the injector. Each
 * test subscribes RecordingClients through the factory, appends stream-tagged lines to the shared
 * file and reads the resulting deltas strictly in order with expect. The file, factory and mapper
 * are static and shared by all tests, and each test uses its own match, event and odd ids.
 */
package almerix.service.feedwrapper.server;

import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import almerix.lib.sports.client.PushDelta;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The feed as ServerModule's config shapes it, delivered to subscribers that the injector's
 * ClientSubscriberFactory creates.
 */
class FeedTest {
    /**
     * Passes every filter in the config: SOCCER sport, BOOK1 book, HANDICAP odd type.
     */
    private static final String STREAM = "SOCCER_BOOK1_HANDICAP";
    private static Path feed;
    private static ClientSubscriberFactory factory;
    private static ObjectMapper mapper;

    /** Keeps each delta it is sent as JSON, and answers every send with sendResult. */
    static class RecordingClient extends Client {
        /**
         * Unbounded queue filled by whichever thread calls send and drained by expect on the test
         * thread.
         */
        final BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        final boolean sendResult;
        /**
         * Volatile so the test thread's polling loops see a disconnect made on another thread.
         */
        volatile boolean disconnected;

        RecordingClient(boolean sendResult) {
            this.sendResult = sendResult;
            // Every RecordingClient carries the id "test", so tests tell clients apart by object,
            // not by id.
            setId("test");
        }

        @Override
        public CompletableFuture<Boolean> send(PushDelta<?> message) {
            // Records with the injector's ObjectMapper; a serialization error comes back as a
            // failed future rather than a thrown exception, and sendResult is returned only after
            // the delta is queued.
            try {
                sent.add(mapper.writeValueAsString(message));
            } catch (JsonProcessingException e) {
                return CompletableFuture.failedFuture(e);
            }
            return CompletableFuture.completedFuture(sendResult);
        }

        @Override
        public void disconnect() {
            disconnected = true;
        }

        /** Takes the next delta, which must be of the type and hold each fragment. */
        void expect(String type, String... fragments) throws InterruptedException {
            // Waits at most 5 seconds, so a missing delta fails instead of hanging; deltas are
            // taken in arrival order, so any unexpected delta ahead of the awaited one also fails.
            String delta = sent.poll(5, SECONDS);
            assertNotNull(delta, "no " + type);
            // Requires type to be the first property of the serialized delta.
            assertTrue(delta.startsWith("{\"type\":\"" + type + "\""), delta);
            for (String fragment : fragments) {
                // Fragments are written with single quotes and turned into double quotes here, so
                // a fragment cannot hold a literal apostrophe.
                assertTrue(delta.contains(fragment.replace('\'', '"')), delta + " lacks " + fragment);
            }
        }
    }

    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        feed = dir.resolve("feed.jsonl");
        Path config = dir.resolve("config.json");
        // livettl 300 is what lets the unrefreshed LIVE odd in the TTL test be deleted within
        // expect's 5-second wait.
        Files.writeString(config, ("{'uri':'" + feed + "','scope':'test','sportFilter':['SOCCER','TENNIS'],'bookFilter':['BOOK1'],"
                + "'oddTypeFilter':['HANDICAP','TOTAL'],'excludeRateId':true,"
                + "'ttlConfig':{'enableTtl':true,'earlyttl':60000,'todayttl':60000,'livettl':300}}").replace('\'', '"'));
        // Set before Guice.createInjector; ServerTest sets the same global property to its own
        // file before building its injector.
        System.setProperty("config", config.toString());
        Injector injector = Guice.createInjector(new ServerModule());
        factory = injector.getInstance(ClientSubscriberFactory.class);
        mapper = injector.getInstance(ObjectMapper.class);
    }

    private static RecordingClient subscribe(boolean sendResult) {
        RecordingClient client = new RecordingClient(sendResult);
        factory.createSubscriberHandler(client).clientSubscribed();
        return client;
    }

    private static void append(String stream, String... items) throws IOException {
        for (String item : items) {
            // Each item becomes one newline-terminated line {"stream":...,item}; the stub
            // Subscriber hands a line on only when its stream matches a configured discovery
            // stream.
            Files.writeString(feed, ("{'stream':'" + stream + "'," + item + "}\n").replace('\'', '"'), CREATE, APPEND);
        }
    }

    static String match(String id) {
        // The body always says SOCCER, whatever stream the line is appended to.
        return "'match':{'sportType':'SOCCER','id':'" + id + "','league':'L','host':'H','guest':'G','startTime':1}";
    }

    static String event(String id, String matchId) {
        // One event state keyed to LIVE, HANDICAP and SOCCER; the ids tie the event to its match
        // and odds.
        return "'event':{'id':'" + id + "','matchId':'" + matchId + "','eventType':'MAIN','eventStates':[{'partitionKey':"
                + "{'source':'LIVE','oddType':'HANDICAP','sportType':'SOCCER'},'segment':'FIRST_HALF'}]}";
    }

    static String odd(int id, String matchId, String eventId, String source, double rate) {
        // Only rateOver is set, so rateUnder and rateEqual come out as 0.0; rateOverId r1 and
        // rateUnderId r2 let tests see whether rate ids are kept.
        return "'odd':{'id':" + id + ",'matchId':'" + matchId + "','eventId':'" + eventId + "','source':'" + source + "','oddType':'HANDICAP',"
                + "'oddFormat':'DECIMAL','lbType':'BACK','timeType':'FULL_TIME','pivotBias':'HOST','pivotType':'HANDICAP','rateOver':" + rate
                + ",'rateOverId':'r1','rateUnderId':'r2'}";
    }

    @Test
    void onlyTheConfiguredSportsBooksAndOddTypesAreConsumed() throws Exception {
        RecordingClient client = subscribe(true);
        // f1 to f3 are dropped by sport, book and odd type in turn; f4 passes though its body is a
        // soccer match, so the stream name decides, and it must be the very first delta.
        append("BASKETBALL_BOOK1_HANDICAP", match("f1"));
        append("SOCCER_BOOK2_HANDICAP", match("f2"));
        append("SOCCER_BOOK1_MONEYLINE", match("f3"));
        append("TENNIS_BOOK1_TOTAL", match("f4"));
        append(STREAM, match("f5"));
        client.expect("MATCH_INSERT", "'id':'f4'");
        client.expect("MATCH_INSERT", "'id':'f5'");
    }

    @Test
    void anOddIsInsertedUpdatedAndDeletedWithoutItsRateIds() throws Exception {
        RecordingClient client = subscribe(true);
        // Odd 11 twice: the first gives ODD_INSERT, the second, same id with rateOver 1.7, gives
        // ODD_UPDATE, and the delete gives ODD_DELETE.
        append(STREAM, match("o1"), event("o1e", "o1"), odd(11, "o1", "o1e", "EARLY", 1.5), odd(11, "o1", "o1e", "EARLY", 1.7),
                "'delete':{'odd':11}");
        client.expect("MATCH_INSERT");
        client.expect("EVENT_INSERT");
        // The fragment ends at the record's closing brace, so it fails if r1 or r2 follow
        // rateEqual.
        client.expect("ODD_INSERT", "'rateOver':1.5,'rateUnder':0.0,'rateEqual':0.0}");
        client.expect("ODD_UPDATE", "'rateOver':1.7,'rateUnder':0.0,'rateEqual':0.0}");
        client.expect("ODD_DELETE", "'id':11");
    }

    @Test
    void deletingAMatchDeletesItsOddsAndEventsFirst() throws Exception {
        RecordingClient client = subscribe(true);
        append(STREAM, match("d1"), event("d1e", "d1"), odd(21, "d1", "d1e", "EARLY", 1.5), "'delete':{'match':'d1'}");
        client.expect("MATCH_INSERT");
        client.expect("EVENT_INSERT");
        client.expect("ODD_INSERT");
        // One match delete yields three deltas, children first: the odd, then the event, then the
        // match.
        client.expect("ODD_DELETE", "'id':21");
        client.expect("EVENT_DELETE", "'id':'d1e'");
        client.expect("MATCH_DELETE", "'id':'d1'");
    }

    @Test
    void aResetDropsTheOddsOfItsPartitions() throws Exception {
        RecordingClient client = subscribe(true);
        // The second odd repeats id 31 and rate 1.5; it yields ODD_INSERT rather than ODD_UPDATE
        // only if the reset dropped odd 31.
        append(STREAM, match("r1"), event("r1e", "r1"), odd(31, "r1", "r1e", "EARLY", 1.5),
                "'reset':[{'source':'EARLY','oddType':'HANDICAP','sportType':'SOCCER'}]", odd(31, "r1", "r1e", "EARLY", 1.5));
        client.expect("MATCH_INSERT");
        client.expect("EVENT_INSERT");
        client.expect("ODD_INSERT");
        // RESET follows the first ODD_INSERT directly, so the reset sends no ODD_DELETE for odd 31
        // ahead of it.
        client.expect("RESET", "'partitions':[{'source':'EARLY','oddType':'HANDICAP','sportType':'SOCCER'}]");
        client.expect("ODD_INSERT", "'id':31");
    }

    @Test
    void anOddNotRefreshedWithinItsTtlIsDeleted() throws Exception {
        RecordingClient client = subscribe(true);
        // No line ever refreshes odd 41, so its ODD_DELETE must come from the TTL alone.
        append(STREAM, match("t1"), event("t1e", "t1"), odd(41, "t1", "t1e", "LIVE", 1.5));
        client.expect("MATCH_INSERT");
        client.expect("EVENT_INSERT");
        client.expect("ODD_INSERT");
        client.expect("ODD_DELETE", "'id':41");
    }

    @Test
    void aFailedSendDetachesThatClientOnly() throws Exception {
        RecordingClient failing = subscribe(false);
        RecordingClient other = subscribe(true);
        append(STREAM, match("x1"));
        failing.expect("MATCH_INSERT");
        other.expect("MATCH_INSERT");
        // Polls up to 50 times 100 ms, about 5 seconds, because expect does not wait for the
        // detach.
        for (int i = 0; i < 50 && !failing.disconnected; i++) {
            Thread.sleep(100);
        }
        assertTrue(failing.disconnected);
        append(STREAM, match("x2"));
        other.expect("MATCH_INSERT", "'id':'x2'");
        // x2 reached other, yet failing records nothing within 300 ms, so a detached client gets
        // no further sends.
        assertNull(failing.sent.poll(300, MILLISECONDS));
    }

    @Test
    void aClientThatFallsBehindTheFeedIsDetached() throws Exception {
        CountDownLatch stalled = new CountDownLatch(1);
        // Blocks each send on the latch but still answers true, so a disconnect here cannot come
        // from a false send result.
        RecordingClient behind = new RecordingClient(true) {
            @Override
            public CompletableFuture<Boolean> send(PushDelta<?> message) {
                try {
                    stalled.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and goes on to record the delta.
                    Thread.currentThread().interrupt();
                }
                return super.send(message);
            }
        };
        factory.createSubscriberHandler(behind).clientSubscribed();
        RecordingClient other = subscribe(true);
        String[] burst = new String[200];
        for (int i = 0; i < burst.length; i++) {
            burst[i] = match("b" + i);
        }
        // 200 matches in one burst while behind is stuck on its first send.
        append(STREAM, burst);
        for (int i = 0; i < burst.length; i++) {
            // other gets all 200 in order while behind is blocked, so one stalled client does not
            // hold up the others.
            other.expect("MATCH_INSERT", "'id':'b" + i + "'");
        }
        // Releases behind, which must then be disconnected within about 5 seconds.
        stalled.countDown();
        for (int i = 0; i < 50 && !behind.disconnected; i++) {
            Thread.sleep(100);
        }
        assertTrue(behind.disconnected);
    }
}
