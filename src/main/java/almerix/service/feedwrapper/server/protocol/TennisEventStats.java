package almerix.service.feedwrapper.server.protocol;

/**
 * Empty class with no members here.
 */
public class TennisEventStats {
}
