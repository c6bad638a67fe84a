package almerix.service.feedwrapper.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import almerix.lib.feed.api.IBetMatch;
import almerix.lib.sports.client.FeedView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The started server, on loopback, with socket clients; its config has no TTL block, so the
 * defaults apply.
 */
class ServerTest {
    private static final String STREAM = "SOCCER_BOOK1_HANDICAP";
    private static Path feed;
    private static Injector injector;
    private static int port;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        feed = dir.resolve("feed.jsonl");
        Path config = dir.resolve("libSportConfig.json");
        // The empty sportFilter still lets SOCCER_BOOK1_HANDICAP lines through, as every test here
        // expects.
        Files.writeString(config, "{\"uri\":\"" + feed + "\",\"sportFilter\":[]}");
        System.setProperty("config", config.toString());
        injector = Guice.createInjector(new ServerModule());
        // Port 0 makes the OS choose a free port; the bound channel's address gives it to
        // Connection.
        port = ((InetSocketAddress) Main.serve(injector, "127.0.0.1", 0).localAddress()).getPort();
    }

    /** The handlers that the feed view delivers to: one per subscribed client. */
    private static int handlers() throws Exception {
        // Reflection on the private field; if the field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field handlers = FeedView.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        // The anonymous Key subclass keeps the generic type FeedView<IBetMatch> for the lookup.
        return ((List<?>) handlers.get(injector.getInstance(new Key<FeedView<IBetMatch>>() {}))).size();
    }

    private static void awaitHandlers(int expected) throws Exception {
        // Rechecks every 100 ms, up to 50 times, about 5 seconds, then asserts the final count.
        for (int i = 0; i < 50 && handlers() != expected; i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, handlers());
    }

    private static void append(String... items) throws IOException {
        for (String item : items) {
            Files.writeString(feed, ("{'stream':'" + STREAM + "'," + item + "}\n").replace('\'', '"'), CREATE, APPEND);
        }
    }

    static class Connection {
        final Socket socket;
        final BufferedReader in;

        Connection() throws IOException {
            socket = new Socket("127.0.0.1", port);
            // A read that gets no data for 10 seconds throws SocketTimeoutException, so a missing
            // delta fails rather than hangs.
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
        }

        void send(String message) throws IOException {
            // The newline ends the frame for the server's LineBasedFrameDecoder; without it the
            // message is never parsed.
            socket.getOutputStream().write((message + "\n").getBytes(UTF_8));
        }

        Connection subscribe() throws Exception {
            // Counting first lets awaitHandlers wait for exactly one more handler, however many
            // earlier tests left.
            int before = handlers();
            send("{\"type\":\"subscribe\"}");
            awaitHandlers(before + 1);
            return this;
        }

        void expect(String type, String fragment) throws IOException {
            String line = in.readLine();
            // type must be the first property; the fragment has its single quotes turned into
            // double quotes.
            assertTrue(line.startsWith("{\"type\":\"" + type + "\"") && line.contains(fragment.replace('\'', '"')), line);
        }
    }

    @Test
    void aSubscribedClientReceivesTheFeedAsJsonLines() throws Exception {
        Connection client = new Connection().subscribe();
        append(FeedTest.match("s1"), FeedTest.event("s1e", "s1"), FeedTest.odd(51, "s1", "s1e", "EARLY", 1.5));
        // The match arrives as a one-element list under match.
        client.expect("MATCH_INSERT", "[{'sportType':'SOCCER','id':'s1','league':'L','host':'H','guest':'G','startTime':1}]");
        // The event state is written with its partition key's source, LIVE.
        client.expect("EVENT_INSERT", "'eventStates':[{'source':'LIVE'");
        // Rate ids stay in the output, since this config sets no excludeRateId.
        client.expect("ODD_INSERT", "'rateOver':1.5,'rateUnder':0.0,'rateEqual':0.0,'rateOverId':'r1','rateUnderId':'r2'}");
    }

    @Test
    void unsubscribeDetachesAndClosesOnlyThatClient() throws Exception {
        Connection leaving = new Connection().subscribe();
        Connection staying = new Connection().subscribe();
        int before = handlers();
        leaving.send("{\"type\":\"unsubscribe\"}");
        // readLine gives null only at end of stream, so the server must close the leaving
        // connection after unsubscribe.
        assertNull(leaving.in.readLine());
        awaitHandlers(before - 1);
        append(FeedTest.match("u1"));
        staying.expect("MATCH_INSERT", "'id':'u1'");
    }

    @Test
    void aClientThatClosesItsSocketIsDetached() throws Exception {
        Connection client = new Connection().subscribe();
        int before = handlers();
        // Closing the socket without an unsubscribe must still drop one handler.
        client.socket.close();
        awaitHandlers(before - 1);
    }

    @Test
    void anUnknownOrMissingTypeLeavesTheConnectionOpen() throws Exception {
        Connection client = new Connection();
        // One message has an unknown type, the next no type at all; after both, the same
        // connection must still subscribe and receive.
        client.send("{\"type\":\"hello\"}");
        client.send("{\"name\":\"subscribe\"}");
        client.subscribe();
        append(FeedTest.match("k1"));
        client.expect("MATCH_INSERT", "'id':'k1'");
    }

    @Test
    void withoutATtlBlockLiveOddsExpireAfterTheDefaultTtl() throws Exception {
        Connection client = new Connection().subscribe();
        append(FeedTest.match("l1"), FeedTest.event("l1e", "l1"), FeedTest.odd(61, "l1", "l1e", "LIVE", 1.5));
        client.expect("MATCH_INSERT", "'id':'l1'");
        client.expect("EVENT_INSERT", "'id':'l1e'");
        client.expect("ODD_INSERT", "'id':61");
        // Timing starts when ODD_INSERT was read, not when the server inserted the odd, hence the
        // wide bounds.
        long inserted = System.currentTimeMillis();
        client.expect("ODD_DELETE", "'id':61");
        long waited = System.currentTimeMillis() - inserted;
        // The default TTL must delete the LIVE odd between 4 and 7 seconds after its insert
        // arrived, inside the socket's 10-second read timeout.
        assertTrue(waited > 4000 && waited < 7000, "expired after " + waited + " ms");
    }
}
