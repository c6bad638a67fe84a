// Stand-in for the maker's delivery library, which no registry serves (see README): binds the
// subscriber that follows the local feed file.
package almerix.lib.delivery.module.subscriber;

import com.google.inject.AbstractModule;

public class StandAloneSubscriberModule extends AbstractModule {
    private final SubscriberConfig config;

    public StandAloneSubscriberModule(SubscriberConfig config) {
        this.config = config;
    }

    @Override
    protected void configure() {
        bind(Subscriber.class).toInstance(new Subscriber(config));
    }
}
