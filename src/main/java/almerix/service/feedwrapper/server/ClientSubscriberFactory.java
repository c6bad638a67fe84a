/*
 * Creates a subscriber handler bound to one given client.
 */
package almerix.service.feedwrapper.server;

public interface ClientSubscriberFactory {
    ClientSubscriber createSubscriberHandler(Client client);
}
