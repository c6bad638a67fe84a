// Stand-in for the maker's delivery network subscriber, a server that can't be had here (see
// README): it follows the feed file that each scope's streamfinder uri names, one JSON object a
// line, and hands on the lines whose "stream" matches one of the scope's discovery streams.
package almerix.lib.delivery.module.subscriber;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Subscriber {
    private static final Logger log = LoggerFactory.getLogger(Subscriber.class);
    private static final long POLL_MS = 50;

    private final SubscriberConfig config;
    private final ObjectMapper mapper = new ObjectMapper();
    private volatile Consumer<JsonNode> listener = line -> {};

    public Subscriber(SubscriberConfig config) {
        this.config = config;
    }

    public void setListener(Consumer<JsonNode> listener) {
        this.listener = listener;
    }

    /**
     * Follows each scope's feed file on its own thread, waiting for the file while it does not
     * exist.
     */
    public void startConsuming() {
        config.getScopes().forEach((scope, scoped) -> {
            List<Pattern> streams = scoped.getDiscoveryStreams().values().stream()
                    .flatMap(List::stream).map(Pattern::compile).collect(Collectors.toList());
            Path file = Paths.get(scoped.getSfConfig().getUri());
            Thread thread = new Thread(() -> follow(file, streams), "feed-" + scope);
            thread.setDaemon(true);
            thread.start();
        });
    }

    private void follow(Path file, List<Pattern> streams) {
        try {
            while (!Files.exists(file)) {
                Thread.sleep(POLL_MS);
            }
            log.info("Following feed file {}", file.toAbsolutePath());
            try (InputStream in = new BufferedInputStream(Files.newInputStream(file))) {
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                while (true) {
                    int b = in.read();
                    if (b == -1) {
                        Thread.sleep(POLL_MS);
                    } else if (b != '\n') {
                        line.write(b);
                    } else {
                        handOn(line.toString(StandardCharsets.UTF_8), streams);
                        line.reset();
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            log.error("Stopped following feed file {}", file, e);
        }
    }

    private void handOn(String line, List<Pattern> streams) {
        if (line.isBlank()) {
            return;
        }
        try {
            JsonNode node = mapper.readTree(line);
            String stream = node.path("stream").asText();
            if (streams.stream().anyMatch(p -> p.matcher(stream).matches())) {
                listener.accept(node);
            }
        } catch (Exception e) {
            log.warn("Dropped feed line {}", line, e);
        }
    }
}
