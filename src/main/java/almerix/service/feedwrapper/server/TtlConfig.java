/*
 * Holds TTL settings that Jackson maps by the JSON keys enableTtl, earlyttl, todayttl and livettl;
 * each value has a plain getter and setter, and every getter carries @JsonIgnore.
 */
package almerix.service.feedwrapper.server;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TtlConfig {
    
    @JsonProperty("enableTtl")
    private boolean enableTtl;
    
    @JsonProperty("earlyttl")
    private int earlyttl;
    
    @JsonProperty("todayttl")
    private int todayttl;
    
    @JsonProperty("livettl")
    private int livettl;

    @JsonIgnore
    public int getEarlyttl() {
        return earlyttl;
    }

    public void setEarlyttl(int earlyTtl) {
        this.earlyttl = earlyTtl;
    }

    @JsonIgnore
    public int getTodayttl() {
        return todayttl;
    }

    public void setTodayttl(int todayttl) {
        this.todayttl = todayttl;
    }

    @JsonIgnore
    public int getLivettl() {
        return livettl;
    }

    public void setLivettl(int livettl) {
        this.livettl = livettl;
    }

    @JsonIgnore
    public boolean getEnableTtl() {
        return enableTtl;
    }

    public void setEnableTtl(boolean enableTtl) {
        this.enableTtl = enableTtl;
    }
}
