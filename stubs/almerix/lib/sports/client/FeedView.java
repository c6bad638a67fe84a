// Stand-in for the maker's sports feed library, which no registry serves (see README): holds the
// matches with their events, and the odds, and sends each change to every registered handler.
package almerix.lib.sports.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import almerix.lib.feed.api.BetEvent;
import almerix.lib.feed.api.BetMatch;
import almerix.lib.feed.api.BetRecord;
import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.PartitionKey;
import almerix.lib.sports.core.TTLConfig;
import almerix.lib.sports.receive.SportsFeedInConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeedView<M> {
    private static final Logger log = LoggerFactory.getLogger(FeedView.class);
    private static final long TTL_SWEEP_MS = 100;

    private final List<DeltaEventHandler<IBetMatch, IBetEvent, IBetRecord>> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, BetMatch> matches = new LinkedHashMap<>();
    private final Map<Long, BetRecord<?>> odds = new LinkedHashMap<>();
    private final Map<Long, Long> refreshed = new HashMap<>();
    private final SportsFeedInConfig config;

    /**
     * With TTL enabled, odds not refreshed within the TTL of their source are swept out.
     */
    public FeedView(SportsFeedInConfig config) {
        this.config = config;
        TTLConfig ttl = config.getTtlConfig();
        if (ttl != null && ttl.getEnableTtl()) {
            ScheduledExecutorService sweeper = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "feed-ttl");
                thread.setDaemon(true);
                return thread;
            });
            sweeper.scheduleWithFixedDelay(this::expire, TTL_SWEEP_MS, TTL_SWEEP_MS, TimeUnit.MILLISECONDS);
        }
    }

    public void register(DeltaEventHandler<IBetMatch, IBetEvent, IBetRecord> handler) {
        handlers.add(handler);
    }

    public void unregister(DeltaEventHandler<IBetMatch, IBetEvent, IBetRecord> handler) {
        handlers.remove(handler);
    }

    public synchronized IBetMatch match(String id) {
        return matches.get(id);
    }

    public synchronized void putMatch(BetMatch match) {
        BetMatch old = matches.put(match.id(), match);
        if (old == null) {
            send(h -> h.onInsertMatch(new InsertMatch<>(List.of(match))));
        } else {
            match.events().putAll(old.events());
            send(h -> h.onUpdateMatch(new UpdateMatch<>(List.of(match))));
        }
    }

    public synchronized void putEvent(BetEvent<?> event) {
        BetMatch match = matches.get(event.matchId());
        if (match == null) {
            log.warn("Dropped event {}: match {} is not held", event.id(), event.matchId());
        } else if (match.events().put(event.id(), event) == null) {
            send(h -> h.onInsertEvent(new InsertEvent<>(List.of(event))));
        } else {
            send(h -> h.onUpdateEvent(new UpdateEvent<>(List.of(event))));
        }
    }

    public synchronized void putOdd(BetRecord<?> odd) {
        BetMatch match = matches.get(odd.matchId());
        if (match == null || match.event(odd.eventId()) == null) {
            log.warn("Dropped odd {}: match {} or event {} is not held", odd.id(), odd.matchId(), odd.eventId());
            return;
        }
        if (config.getExcludeRateId()) {
            odd.excludeRateIds();
        }
        refreshed.put(odd.id(), System.currentTimeMillis());
        if (odds.put(odd.id(), odd) == null) {
            send(h -> h.onInsertOdd(new InsertOdd<>(List.of(odd), this)));
        } else {
            send(h -> h.onUpdateOdd(new UpdateOdd<>(List.of(odd), this)));
        }
    }

    public synchronized void deleteOdd(long id) {
        if (!odds.containsKey(id)) {
            log.warn("Dropped delete of odd {}: it is not held", id);
            return;
        }
        deleteOdds(odd -> odd.id() == id);
    }

    /**
     * Deletes the event's odds first, then the event.
     */
    public synchronized void deleteEvent(String id) {
        BetMatch match = matches.values().stream().filter(m -> m.event(id) != null).findFirst().orElse(null);
        if (match == null) {
            log.warn("Dropped delete of event {}: it is not held", id);
            return;
        }
        deleteOdds(odd -> odd.matchId().equals(match.id()) && odd.eventId().equals(id));
        IBetEvent event = match.events().remove(id);
        send(h -> h.onDeleteEvent(new DeleteEvent<>(List.of(event))));
    }

    /**
     * Deletes the match's odds first, then its events, then the match.
     */
    public synchronized void deleteMatch(String id) {
        BetMatch match = matches.get(id);
        if (match == null) {
            log.warn("Dropped delete of match {}: it is not held", id);
            return;
        }
        deleteOdds(odd -> odd.matchId().equals(id));
        if (!match.events().isEmpty()) {
            List<IBetEvent> events = new ArrayList<>(match.events().values());
            match.events().clear();
            send(h -> h.onDeleteEvent(new DeleteEvent<>(events)));
        }
        matches.remove(id);
        send(h -> h.onDeleteMatch(new DeleteMatch<>(List.of(match))));
    }

    /**
     * Drops the odds of the partitions, sending only the Reset.
     */
    public synchronized void reset(List<PartitionKey> partitions) {
        drop(odd -> partitions.stream().anyMatch(key -> key.source().equals(odd.source())
                && key.oddType().equals(odd.oddType())
                && key.sportType().equals(matches.get(odd.matchId()).sportType())));
        send(h -> h.onReset(new Reset(partitions)));
    }

    private synchronized void expire() {
        TTLConfig ttl = config.getTtlConfig();
        long now = System.currentTimeMillis();
        deleteOdds(odd -> {
            long limit = switch (String.valueOf(odd.source())) {
                case "EARLY" -> ttl.getEarlyttl();
                case "TODAY" -> ttl.getTodayttl();
                case "LIVE" -> ttl.getLivettl();
                default -> 0;
            };
            return limit > 0 && now - refreshed.get(odd.id()) > limit;
        });
    }

    private void deleteOdds(Predicate<BetRecord<?>> which) {
        List<IBetRecord> deleted = drop(which);
        if (!deleted.isEmpty()) {
            send(h -> h.onDeleteOdd(new DeleteOdd<>(deleted, this)));
        }
    }

    private List<IBetRecord> drop(Predicate<BetRecord<?>> which) {
        List<IBetRecord> dropped = new ArrayList<>();
        odds.values().removeIf(odd -> which.test(odd) && dropped.add(odd));
        refreshed.keySet().retainAll(odds.keySet());
        return dropped;
    }

    /**
     * A handler that fails is logged; the others still get the delta.
     */
    private void send(Consumer<DeltaEventHandler<IBetMatch, IBetEvent, IBetRecord>> delta) {
        for (DeltaEventHandler<IBetMatch, IBetEvent, IBetRecord> handler : handlers) {
            try {
                delta.accept(handler);
            } catch (RuntimeException e) {
                log.warn("Handler {} failed on a delta", handler, e);
            }
        }
    }
}
