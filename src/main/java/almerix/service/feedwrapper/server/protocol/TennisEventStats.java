package almerix.service.feedwrapper.server.protocol;

/**
 * The stats of one tennis player in an event state, as TennisEventState.statsOf returns them; -1
 * means unknown.
 */
public class TennisEventStats {
    private boolean av;
    private String scoreType;
    private int currentPointWon;
    private int currentSetWon;
    private int[] gameWon;

    public boolean getAv() {
        return av;
    }

    public String getScoreType() {
        return scoreType;
    }

    public int getCurrentPointWon() {
        return currentPointWon;
    }

    public int getCurrentSetWon() {
        return currentSetWon;
    }

    /**
     * Games won in set 1 to 5.
     */
    public int getGameWon(int set) {
        return gameWon[set - 1];
    }
}
