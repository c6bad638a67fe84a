/*
 * Defines an observer of push deltas that is told when its client subscribes and unsubscribes.
 */
package almerix.service.feedwrapper.server;

import almerix.lib.sports.client.PushDelta;

import rx.Observer;

public interface ClientSubscriber extends Observer<PushDelta<?>> {
    void clientSubscribed();

    void clientUnsubscribed(Throwable cause);

    Client getClient();
}
