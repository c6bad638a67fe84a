/*
 * Relays feed deltas to one client connection through a private publisher. clientSubscribed
 * creates a DeltaEventPublisherImpl, subscribes this object and registers the publisher with the
 * shared SportsConnector, after which deltas arrive in onNext and are sent asynchronously. A
 * rejected or failed send, or a stream error, tears the wiring down and disconnects the client.
 */
package almerix.service.feedwrapper.server;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;

import almerix.lib.sports.client.PushDelta;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;

/**
 * Transfers messages from {@link DeltaEventPublisherImpl} into
 * {@link Client#send(PushDelta)}.
 */
public class ClientSubscriberImpl implements ClientSubscriber {
    protected static Logger log = LoggerFactory.getLogger(ClientSubscriber.class);

    private Client                client;
    private Subscription          subscription;
    private DeltaEventPublisherImpl feedHandler;
    private SportsConnector feed;
    

    @AssistedInject
    public ClientSubscriberImpl(SportsConnector feed, @Assisted Client client) {
        this.client = client;
        this.feed = feed;
    }

    @Override
    public void clientSubscribed() {
        log.info("CLIENT SUBSCRIBED: {}", client.getId());
        feedHandler = new DeltaEventPublisherImpl();
        // Subscribing before registering means every delta the view pushes after registration
        // already has this observer attached.
        subscription = feedHandler.subscribe(this);
        feed.registerHandler(feedHandler);
    }

    @Override
    public void clientUnsubscribed(Throwable cause) {
        log.info("CLIENT UNSUBSCRIBED: {}", client.getId());
        // subscription is null only if clientSubscribed never ran, so there is no publisher to
        // detach.
        if (subscription != null) {
            feedHandler.unsubscribe(subscription);
            feed.deregisterHandler(feedHandler);
        }
        // From here on getClient returns null.
        client = null;
    }

    @Override
    public Client getClient() {
        return client;
    }

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable e) {
        log.error("Cannot deliver deltas to client. Closing connection now.", e);
        disconnect();
    }

    @Override
    public void onNext(PushDelta<?> message) {
        // send completes with false when the message cannot be delivered; that and an exceptional
        // completion both unsubscribe, deregister and close the connection.
        client.send(message).thenAccept((Boolean sendResult) -> {
            if (!sendResult) {
                log.info("Cannot send message {} to client. Closing connection now.", message);
                disconnect();
            }
        }).exceptionally(e -> {
            log.error("Cannot send message " + message + " to client. Closing connection now.", e);
            disconnect();
            return null;
        });
    }

    private void disconnect() {
        if (subscription != null) {
            feedHandler.unsubscribe(subscription);
            feed.deregisterHandler(feedHandler);
        }
        client.disconnect();
    }
}
