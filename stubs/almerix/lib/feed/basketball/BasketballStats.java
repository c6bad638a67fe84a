// Stand-in for the maker's feed library, which no registry serves (see README).
// -1 means unknown.
package almerix.lib.feed.basketball;

public class BasketballStats {
    private boolean hasQuarterScore;
    private int totalScore;
    private int[] quarterScore;
    private int[] halfScore;

    public boolean hasQuarterScore() {
        return hasQuarterScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    /**
     * Quarter 1 to 5.
     */
    public int getQuarterScore(int quarter) {
        return quarterScore[quarter - 1];
    }

    /**
     * Half 1 to 3.
     */
    public int getHalfScore(int half) {
        return halfScore[half - 1];
    }
}
