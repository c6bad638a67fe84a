// Stand-in for the maker's feed library, which no registry serves (see README).
// Read from the feed as a plain string, such as FULL_TIME.
package almerix.lib.feed.basketball;

public class BasketballTimeType {
    private final String name;

    public BasketballTimeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
