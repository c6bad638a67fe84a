// Stand-in for the maker's sports feed library, which no registry serves (see README).
// The feed's TTL settings are the project's own TtlConfig.
package almerix.lib.sports.core;

import almerix.service.feedwrapper.server.TtlConfig;

public class TTLConfig extends TtlConfig {
}
