/*
 * Connects the sports feed client to per-client publishers. The constructor starts the subscriber
 * consuming at once. registerHandler and deregisterHandler add and remove publishers on the shared
 * feed view, which calls each registered publisher with the deltas.
 */
package almerix.service.feedwrapper.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.inject.Inject;

import almerix.lib.feed.api.IBetMatch;
import almerix.lib.sports.client.FeedView;
import almerix.lib.sports.client.SportsConfig;
import almerix.lib.sports.client.SportsFeedClient;
import almerix.utility.JacksonConfig;
import almerix.utility.JacksonConfigFormat;

public class SportsConnector  {
    final SportsFeedClient client;
    final FeedView<IBetMatch> view;
    
    @Inject
    public SportsConnector(SportsFeedClient client, FeedView<IBetMatch> view) throws JsonProcessingException{
        this.client = client;
        this.view = view;
        JacksonConfig.readConfig(ServerModule.defaultFileName, ServerModule.systemVar, SportsConfig.class, JacksonConfigFormat.JSON);
        // Consumption starts during construction, and ServerModule builds this class eagerly, so
        // the feed runs before any client connects.
        client.getSubscriber().startConsuming();
    }

    public void registerHandler(DeltaEventPublisher handler) {
        view.register(handler);
    }

    public void deregisterHandler(DeltaEventPublisher handler) {
        view.unregister(handler);
    }
}
