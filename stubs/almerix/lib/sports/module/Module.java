// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.module;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;

import almerix.lib.feed.api.IBetMatch;
import almerix.lib.sports.client.FeedView;
import almerix.lib.sports.client.SportsFeedClient;
import almerix.lib.sports.receive.SportsFeedInConfig;

public class Module {

    /**
     * Binds one feed view, shaped by the config, and the client that applies the feed to it.
     */
    public static class Client extends AbstractModule {
        private final SportsFeedInConfig config;

        public Client(SportsFeedInConfig config) {
            this.config = config;
        }

        @Override
        protected void configure() {
            bind(new TypeLiteral<FeedView<IBetMatch>>() {}).toInstance(new FeedView<>(config));
            bind(SportsFeedClient.class).in(Singleton.class);
        }
    }
}
