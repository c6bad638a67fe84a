// Stand-in for the maker's sports feed library, which no registry serves (see README).
// The service's JSON config file.
package almerix.lib.sports.client;

import java.util.List;

import almerix.lib.sports.core.TTLConfig;

public class SportsConfig {
    private List<String> sportFilter;
    private List<String> bookFilter;
    private List<String> oddTypeFilter;
    private String username;
    private String password;
    private String uri;
    private String scope;
    private TTLConfig ttlConfig;
    private boolean excludeRateId;

    public List<String> getSportFilter() {
        return sportFilter;
    }

    public List<String> getBookFilter() {
        return bookFilter;
    }

    public List<String> getOddTypeFilter() {
        return oddTypeFilter;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUri() {
        return uri;
    }

    public String getScope() {
        return scope;
    }

    public TTLConfig getTtlConfig() {
        return ttlConfig;
    }

    public boolean getExcludeRateId() {
        return excludeRateId;
    }
}
