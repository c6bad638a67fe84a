// Stand-in for the maker's feed library, which no registry serves (see README).
// The fields that every sport's match shares, and the events that the view holds for it.
package almerix.lib.feed.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BetMatch implements IBetMatch {
    private String sportType;
    private String id;
    private String league;
    private long startTime;
    private final transient Map<String, IBetEvent> events = new LinkedHashMap<>();

    public String sportType() {
        return sportType;
    }

    @Override
    public String id() {
        return id;
    }

    public String league() {
        return league;
    }

    public long startTime() {
        return startTime;
    }

    @Override
    public IBetEvent event(String id) {
        return events.get(id);
    }

    public Map<String, IBetEvent> events() {
        return events;
    }
}
