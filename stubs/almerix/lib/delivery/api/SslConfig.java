// Stand-in for the maker's delivery library, which no registry serves (see README): the feed file
// is read locally, so SSL is accepted and not used.
package almerix.lib.delivery.api;

public class SslConfig {
}
