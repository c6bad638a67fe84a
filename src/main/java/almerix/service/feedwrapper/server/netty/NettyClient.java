/*
 * Adapts a Netty channel context to the Client abstraction. send turns a message into a JSON
 * string with the injected ObjectMapper, writes and flushes it on the context, and bridges Netty's
 * ChannelFuture to a CompletableFuture. disconnect closes the context. ClientHandler creates one
 * instance per connection.
 */
package almerix.service.feedwrapper.server.netty;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.CompletableFuture;

import almerix.lib.sports.client.PushDelta;
import almerix.service.feedwrapper.server.Client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NettyClient extends Client {

  private static Logger log = LoggerFactory.getLogger(NettyClient.class);

  private final ChannelHandlerContext ctx;

  private final ObjectMapper mapper;

  @Inject
  public NettyClient(String clientId, ChannelHandlerContext ctx, ObjectMapper mapper){
    this.ctx = ctx;
    this.mapper = mapper;
    setId(clientId);
  }

  @Override
  public CompletableFuture<Boolean> send(PushDelta<?> message) {
    // A null message throws at once instead of returning a failed future.
    if (message == null) {
      throw new IllegalArgumentException("message cannot be null");
    }
    CompletableFuture<Boolean> result = new CompletableFuture<>();
    String sendingMsg = null;
    try {
      sendingMsg = mapper.writeValueAsString(message);
    } catch (JsonProcessingException e) {
      log.error("Cannot serialize object " +  message, e);
      // A serialization failure returns an already failed future, and nothing is written to the
      // channel.
      result.completeExceptionally(e);
      return result;
    }

    // Writing through the stored handler context sends the string from that handler's position
    // toward the head of the pipeline, not from its tail.
    ChannelFuture future = ctx.writeAndFlush(sendingMsg);
    future.addListener(new ChannelFutureListener() {
      @Override
      public void operationComplete(ChannelFuture future) throws Exception {
        // A write that has a cause completes the result exceptionally; otherwise the result
        // completes with isSuccess().
        if (future.cause() != null) {
          result.completeExceptionally(future.cause());
        } else {
          result.complete(future.isSuccess());
        }
      }
    });

    return result;
  }

  @Override
  public void disconnect() {
    ctx.close();
  }
}
