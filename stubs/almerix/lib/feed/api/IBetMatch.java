// Stand-in for the maker's feed library, which no registry serves (see README).
package almerix.lib.feed.api;

public interface IBetMatch {
    String id();

    IBetEvent event(String id);
}
