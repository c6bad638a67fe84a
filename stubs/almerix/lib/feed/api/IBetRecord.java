// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.api;

import java.util.List;

public interface IBetRecord {
    long id();

    String source();

    String matchId();

    String eventId();

    List<String> rateIds();
}
