// Stand-in for the maker's sports feed library, which no registry serves (see README): turns each
// feed line that the subscriber hands on into the sport's match, event or odd, a delete or a
// reset, and applies it to the view.
package almerix.lib.sports.client;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;

import java.util.List;
import java.util.Map;

import almerix.lib.delivery.module.subscriber.Subscriber;
import almerix.lib.feed.api.BetEvent;
import almerix.lib.feed.api.BetMatch;
import almerix.lib.feed.api.BetRecord;
import almerix.lib.feed.api.IBetMatch;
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

public class SportsFeedClient {
    /** The match, event and odd classes of each sport type. */
    private static final Map<String, List<Class<?>>> SPORTS = Map.of(
            "SOCCER", List.of(SoccerMatch.class, SoccerEvent.class, SoccerRecord.class),
            "TENNIS", List.of(TennisMatch.class, TennisEvent.class, TennisRecord.class),
            "BASKETBALL", List.of(BasketballMatch.class, BasketballEvent.class, BasketballRecord.class));

    private final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final Subscriber subscriber;
    private final FeedView<IBetMatch> view;

    @Inject
    public SportsFeedClient(Subscriber subscriber, FeedView<IBetMatch> view) {
        this.subscriber = subscriber;
        this.view = view;
        subscriber.setListener(this::apply);
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    /**
     * The sport of an event or odd is its match's; a line that can't be read throws, and the
     * subscriber logs and drops it.
     */
    private void apply(JsonNode line) {
        if (line.has("match")) {
            JsonNode match = line.get("match");
            view.putMatch((BetMatch) read(match, match.path("sportType").asText(), 0));
        } else if (line.has("event")) {
            JsonNode event = line.get("event");
            view.putEvent((BetEvent<?>) read(event, sportOf(event), 1));
        } else if (line.has("odd")) {
            JsonNode odd = line.get("odd");
            view.putOdd((BetRecord<?>) read(odd, sportOf(odd), 2));
        } else if (line.path("delete").has("odd")) {
            view.deleteOdd(line.get("delete").get("odd").asLong());
        } else if (line.path("delete").has("event")) {
            view.deleteEvent(line.get("delete").get("event").asText());
        } else if (line.path("delete").has("match")) {
            view.deleteMatch(line.get("delete").get("match").asText());
        } else if (line.has("reset")) {
            view.reset(mapper.convertValue(line.get("reset"), new TypeReference<List<PartitionKey>>() {}));
        } else {
            throw new IllegalArgumentException("no match, event, odd, delete or reset");
        }
    }

    private String sportOf(JsonNode item) {
        BetMatch match = (BetMatch) view.match(item.path("matchId").asText());
        if (match == null) {
            throw new IllegalArgumentException("match " + item.path("matchId") + " is not held");
        }
        return match.sportType();
    }

    private Object read(JsonNode item, String sportType, int kind) {
        if (!SPORTS.containsKey(sportType)) {
            throw new IllegalArgumentException("unknown sport type " + sportType);
        }
        return mapper.convertValue(item, SPORTS.get(sportType).get(kind));
    }
}
