// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.soccer;

import almerix.lib.feed.api.BetEventState;

public class SoccerEventState extends BetEventState {
    private int duration;
    private int hostScore;
    private int guestScore;
    private int hostCard;
    private int guestCard;
    private String segment;

    public int duration() {
        return duration;
    }

    public int hostScore() {
        return hostScore;
    }

    public int guestScore() {
        return guestScore;
    }

    public int hostCard() {
        return hostCard;
    }

    public int guestCard() {
        return guestCard;
    }

    public String segment() {
        return segment;
    }
}
