/*
 * Wires the feed wrapper server in Guice from a JSON configuration file. configure reads
 * SportsConfig and installs the assisted factory for ClientSubscriberImpl. It then builds the
 * delivery subscriber module from a scoped subscriber config and the sports client module from a
 * feed-in config. It also binds the client handler and the connector as eager singletons. The
 * subscriber's discovery stream is one regular expression that constructStream assembles from the
 * sport, book and odd-type filters.
 */
package almerix.service.feedwrapper.server;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import almerix.lib.delivery.api.SslConfig;
import almerix.lib.delivery.module.subscriber.ScopedSubscriberConfig;
import almerix.lib.delivery.module.subscriber.StandAloneSubscriberModule;
import almerix.lib.delivery.module.subscriber.SubscriberConfig;
import almerix.lib.sports.client.SportsConfig;
import almerix.lib.sports.core.TTLConfig;
import almerix.lib.sports.module.Module;
import almerix.lib.sports.receive.SportsFeedInConfig;
import almerix.lib.streamfinder.StreamfinderConfig;
import almerix.service.feedwrapper.server.netty.ClientHandler;
import almerix.service.feedwrapper.server.protocol.JsonCodecModule;
import almerix.utility.JacksonConfig;
import almerix.utility.JacksonConfigFormat;

public class ServerModule extends AbstractModule {
    /**
     * The file name comes from the config system property, falling back to libSportConfig.json;
     * SportsConnector reads the same file through these two constants.
     */
    protected static final String defaultFileName = System.getProperty("config", "libSportConfig.json");
    protected static final String systemVar = "ConfigurationFile";

    @Override
    protected void configure() {
        SportsConfig config = (SportsConfig) JacksonConfig.readConfig(defaultFileName, systemVar, SportsConfig.class, JacksonConfigFormat.JSON);
        
        // Assisted injection lets ClientSubscriberFactory take the Client at call time while Guice
        // supplies the SportsConnector to ClientSubscriberImpl's constructor.
        install(new FactoryModuleBuilder()
                .implement(ClientSubscriber .class, ClientSubscriberImpl.class)
                .build(ClientSubscriberFactory.class));
        
        SubscriberConfig subConfig = scopeSubscriberConfig(config);
        StandAloneSubscriberModule subscriberModule = new StandAloneSubscriberModule(subConfig);
        Module.Client clientModule = new Module.Client(sportsFeedInConfig(config));
        install(subscriberModule);
        install(clientModule);
        
        bind(ClientHandler.class).asEagerSingleton();
        // One connector, shared by every subscriber, consumes the feed from start-up.
        bind(SportsConnector.class).asEagerSingleton();
        install(new JsonCodecModule());
    }

    /**
     * Builds one expression from up to three parts, sports, books and odd types, with an
     * underscore before each written book or odd-type part. Several values become a group such as
     * (a|b), and one value is written bare. Example: sports [soccer, tennis], books [bk1], odd
     * types null give (soccer|tennis)_bk1.*.
     */
    private List<String> constructStream(SportsConfig config) {
        StringBuilder constructStream = new StringBuilder();
        if(config.getSportFilter() != null) {
            if(config.getSportFilter().isEmpty()) {
                constructStream.append(".*");
            } else {
                int count=0;
                for(String sport : config.getSportFilter()){                  
                    if(config.getSportFilter().size() > 1 && count == 0) {
                        constructStream.append("(" + sport + "|");
                    }
                    if(config.getSportFilter().size() > 1 && (count+1) < config.getSportFilter().size() && count > 0) {
                        constructStream.append(sport + "|");
                    } 
                    if(config.getSportFilter().size() == 1){
                        constructStream.append(sport);
                    }
                    if(config.getSportFilter().size() > 1 && (count+1) == config.getSportFilter().size()){
                        constructStream.append(sport + ")");
                    }
                    count++;
                }  
            }
        } else {
            constructStream.append(".*");
        }
        // With books null or empty, .* is added only when a sport filter was written, since a
        // leading .* already covers the rest. A book filter still follows a leading .*: sports
        // null, books [b1], odd types null give .*_b1.*.
        if(config.getBookFilter() != null) {
            if(config.getBookFilter().isEmpty()) {
                if(config.getSportFilter() != null && !config.getSportFilter().isEmpty()){
                    constructStream.append(".*");
                }
            } else {
                int count=0;
                for(String sportBook : config.getBookFilter()) {
                    if(config.getBookFilter().size() > 1 && count == 0) {
                        constructStream.append("_(" + sportBook + "|");
                    }
                    if(config.getBookFilter().size() > 1 && (count+1) < config.getBookFilter().size() && count > 0) {
                        constructStream.append(sportBook + "|");
                    }
                    if(config.getBookFilter().size() == 1){
                        constructStream.append("_" + sportBook);
                    }
                    if(config.getBookFilter().size() > 1 && (count+1) == config.getBookFilter().size()) {
                        constructStream.append(sportBook + ")");
                    }
                    count++;
                }    
            }
        } else {
            if(config.getSportFilter() != null && !config.getSportFilter().isEmpty()){
                constructStream.append(".*"); 
            }
        }

        // Unfiltered odd types add .* only when a book filter was written, so sports [s] with
        // empty books and null odd types end as s.* from the book step alone.
        if(config.getOddTypeFilter() != null) {
            if(config.getOddTypeFilter().isEmpty()) {
                if(config.getBookFilter() != null && !config.getBookFilter().isEmpty()){
                    constructStream.append(".*");
                     }
            } else {
                int count=0;
                for(String oddType : config.getOddTypeFilter()) {
                    if(config.getOddTypeFilter().size() > 1 && count == 0) {
                        constructStream.append("_(" + oddType + "|");
                    }
                    if(config.getOddTypeFilter().size() > 1 && (count+1) < config.getOddTypeFilter().size() && count > 0) {                  
                        constructStream.append(oddType + "|");
                    }
                    if(config.getOddTypeFilter().size() == 1){
                        constructStream.append("_" + oddType);
                    }
                    if(config.getOddTypeFilter().size() > 1 && (count+1) == config.getOddTypeFilter().size()) {
                        constructStream.append(oddType + ")");                      
                    }
                    count++;
                }  
            }
        } else {
            if(config.getBookFilter() != null && !config.getBookFilter().isEmpty()){
                constructStream.append(".*"); 
                 }
        }
        // The list always holds exactly one element: the whole expression.
        return Arrays.asList(constructStream.toString());
    }

    /**
     * Puts the credentials and URI into a streamfinder config and maps the stream expression under
     * a fixed discovery key. It sets a 30000 ms auth renewal interval and a default SslConfig. The
     * scope config is filed under the configured scope, or under unity when that is null or empty.
     */
    private SubscriberConfig scopeSubscriberConfig(SportsConfig config) {
        SubscriberConfig subConfig = new SubscriberConfig();
        ScopedSubscriberConfig scopeConfig = new ScopedSubscriberConfig();
        StreamfinderConfig sfConf = new StreamfinderConfig(config.getUsername(), config.getPassword(), config.getUri(), "");        
        List<String> streamList  = constructStream(config);
        if(streamList == null) {
            streamList = Arrays.asList(".*");
        }
        Map<String, List<String>> discMap = new HashMap<>();
        discMap.put("70", streamList);
        scopeConfig.setDiscoveryStreams(discMap);
        scopeConfig.setSfConfig(sfConf);
        subConfig.setAuthDataRenewIntervalMs(30000L);   
        Map<String, ScopedSubscriberConfig> scopeMap = new HashMap<>();       
        if(config.getScope() != null && !config.getScope().isEmpty()){
            scopeMap.put(config.getScope(), scopeConfig);
        } else {           
            scopeMap.put("unity", scopeConfig);
        }       
        subConfig.setScopes(scopeMap);
        SslConfig sslConfig = new SslConfig();
        subConfig.setSslConfig(sslConfig);
        return subConfig;
    }
    
    /**
     * Uses the file's TTL settings when present; otherwise it enables TTL with early 30000, today
     * 15000 and live 5000. excludeRateId is passed through unchanged.
     */
    private SportsFeedInConfig sportsFeedInConfig(SportsConfig config) {
        SportsFeedInConfig sportsConfig = new SportsFeedInConfig();
        TTLConfig ttlConfigJson = new TTLConfig();
        if(config.getTtlConfig() != null) {
            ttlConfigJson = config.getTtlConfig();
        } else {
            ttlConfigJson.setEnableTtl(true);
            ttlConfigJson.setEarlyttl(30000);
            ttlConfigJson.setLivettl(5000);
            ttlConfigJson.setTodayttl(15000);
        }
        sportsConfig.setTtlConfig(ttlConfigJson);
        sportsConfig.setExcludeRateId(config.getExcludeRateId());
        return sportsConfig;
    }
}
