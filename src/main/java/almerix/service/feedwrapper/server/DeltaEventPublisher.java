package almerix.service.feedwrapper.server;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.IBetRecord;
import almerix.lib.sports.client.DeltaEventHandler;

import rx.Subscription;

/**
 * Forwards the incoming match, event, odd and reset delta messages from the
 * feed view to each subscribed client.
 */
public interface DeltaEventPublisher extends DeltaEventHandler<IBetMatch, IBetEvent, IBetRecord> {

    /**
     * Each call creates an independent subscription; the returned handle is what unsubscribe
     * expects.
     */
    Subscription subscribe(ClientSubscriber handler);

    void unsubscribe(Subscription subscription);
}
