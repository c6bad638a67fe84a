// Stand-in for the maker's feed library, which no registry serves (see README).
// The fields that every sport's event shares; S is the sport's event state.
package almerix.lib.feed.api;

import java.util.List;

public abstract class BetEvent<S extends BetEventState> implements IBetEvent {
    private String eventType;
    private String id;
    private String matchId;
    private List<S> eventStates = List.of();

    public String eventType() {
        return eventType;
    }

    @Override
    public String id() {
        return id;
    }

    public String matchId() {
        return matchId;
    }

    public List<S> eventStates() {
        return eventStates;
    }

    /**
     * The event's current state: the first of its states, or null when it has none.
     */
    @Override
    public BetEventState eventState() {
        return eventStates.isEmpty() ? null : eventStates.get(0);
    }
}
