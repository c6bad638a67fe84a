// Stand-in for the maker's delivery library, which no registry serves (see README).
package almerix.lib.delivery.module.subscriber;

import java.util.Map;

import almerix.lib.delivery.api.SslConfig;

public class SubscriberConfig {
    private long authDataRenewIntervalMs;
    private Map<String, ScopedSubscriberConfig> scopes;
    private SslConfig sslConfig;

    public void setAuthDataRenewIntervalMs(long authDataRenewIntervalMs) {
        this.authDataRenewIntervalMs = authDataRenewIntervalMs;
    }

    public Map<String, ScopedSubscriberConfig> getScopes() {
        return scopes;
    }

    public void setScopes(Map<String, ScopedSubscriberConfig> scopes) {
        this.scopes = scopes;
    }

    public void setSslConfig(SslConfig sslConfig) {
        this.sslConfig = sslConfig;
    }
}
