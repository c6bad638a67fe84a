package almerix.service.feedwrapper.server;

import java.util.concurrent.CompletableFuture;

import almerix.lib.sports.client.PushDelta;

/**
 * One connected client: deltas are sent to it asynchronously, and it can be disconnected.
 */
public abstract class Client {
    /**
     * Stays null until setId is called; nothing in this class assigns it otherwise.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Completes with true once the delta is written, with false or exceptionally when it is not.
     */
    public abstract CompletableFuture<Boolean> send(PushDelta<?> message);

    public abstract void disconnect();
}
