// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.tennis;

public class TennisTimeType {
    private int match;
    private int set;
    private int game;

    public int match() {
        return match;
    }

    public int set() {
        return set;
    }

    public int game() {
        return game;
    }
}
