/*
 * Bridges each Netty connection to a ClientSubscriber. When a channel becomes active, the handler
 * wraps it in a NettyClient with a random UUID id, gets a subscriber from the factory and stores
 * it in a channel attribute. Each incoming decoded map is dispatched on its "type" entry to
 * subscribe or unsubscribe that subscriber. One handler instance serves every channel, so the
 * attribute is the only per-connection state. The error, inactive and unsubscribe paths all remove
 * the attribute, so a later path finds no subscriber to notify again.
 */
package almerix.service.feedwrapper.server.netty;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

import java.util.Map;
import java.util.UUID;

import almerix.service.feedwrapper.server.Client;
import almerix.service.feedwrapper.server.ClientSubscriber;
import almerix.service.feedwrapper.server.ClientSubscriberFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sharable lets a single instance sit in every channel's pipeline, which is why per-connection
 * state is kept in channel attributes instead of fields.
 */
@ChannelHandler.Sharable
public class ClientHandler extends SimpleChannelInboundHandler<Map<String, Object>> {

  private final ClientSubscriberFactory subscriberHandlerFactory;

  private Logger log = LoggerFactory.getLogger(ClientHandler.class);

  private AttributeKey<ClientSubscriber> subscriberHandlerKey;

  private ObjectMapper jsonMsgEncoder;

  @Inject
   public ClientHandler(ClientSubscriberFactory subscriberHandlerFactory, ObjectMapper jsonMsgEncoder) {
    this.subscriberHandlerFactory = subscriberHandlerFactory;
    this.jsonMsgEncoder = jsonMsgEncoder;
    // AttributeKey.newInstance rejects a name that has already been created, so constructing a
    // second ClientHandler in the same process would throw.
    this.subscriberHandlerKey = AttributeKey.newInstance("client");
  }


  @Override
  protected void channelRead0(ChannelHandlerContext ctx, Map<String, Object> msg) throws Exception {
    // A null attribute means the subscriber was never set or was already removed by an unsubscribe
    // or error path, and the connection is then closed instead of processed.
    Attribute<ClientSubscriber> subscriberAttr =  ctx.attr(subscriberHandlerKey);
    ClientSubscriber subscriber = subscriberAttr.get();

    if (subscriber != null) {
      try {
        log.info("Received message from subscriber {}", subscriber.getClient().getId());
        // Exceptions from processing are logged here and do not reach exceptionCaught. This
        // includes the NullPointerException from switching on a message that has no "type" entry.
        processMessage(ctx, subscriber, msg);
      }catch (Exception e){
        log.error("ERROR IN PROCESS", e);
      }
    }else {
      log.debug("Subscriber is null");
      ctx.close();
    }
  }

  @Override
  public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
    super.exceptionCaught(ctx, cause);
    log.error("Exception caught ", cause);
    Attribute<ClientSubscriber> subscriberAttr =  ctx.attr(subscriberHandlerKey);
    // getAndRemove runs before close, so the channelInactive that the close triggers finds nothing
    // and does not notify the subscriber a second time. Here the cause is passed to
    // clientUnsubscribed.
    ClientSubscriber subscriber = subscriberAttr.getAndRemove();
    ctx.close();
    if (subscriber != null) {
      try {
        subscriber.clientUnsubscribed(cause);
      } catch (Exception e) {
        log.error("ERROR IN SUBSCRIBER IMPL", e);
      }
    }
  }

  @Override
  public void channelActive(ChannelHandlerContext ctx) throws Exception {
    super.channelActive(ctx);
    // Each connection gets a fresh random UUID as its client id, which the other callbacks use in
    // their log lines.
    Client client = new NettyClient(UUID.randomUUID().toString(), ctx, jsonMsgEncoder);
    log.debug("Channel is active with client key {}", client.getId());
    ClientSubscriber subscriber = subscriberHandlerFactory.createSubscriberHandler(client);
    Attribute<ClientSubscriber> subscriberAttr =  ctx.attr(subscriberHandlerKey);
    subscriberAttr.set(subscriber);
  }

  @Override
  public void channelInactive(ChannelHandlerContext ctx) throws Exception {
    super.channelInactive(ctx);
    Attribute<ClientSubscriber> subscriberAttr =  ctx.attr(subscriberHandlerKey);
    ClientSubscriber subscriber = subscriberAttr.getAndRemove();
    if (subscriber != null) {
      try {
        log.debug("Channel is inactive with client key {}", subscriber.getClient().getId());
        // A null cause marks an ordinary disconnect, unlike the Throwable that exceptionCaught
        // passes.
        subscriber.clientUnsubscribed(null);
      } catch (Exception e) {
        log.error("ERROR IN SUBSCRIBER IMPL", e);
      }
    }else {
      log.debug("Channel is inactive with NULL client key");
    }
  }


  private void processMessage(ChannelHandlerContext ctx, ClientSubscriber subscriber, Map<String, Object> msg) {

    String msgType = (String)msg.get("type");
    log.info("Message type: {}", msgType);
    // Matching is case-sensitive with exactly two spellings per command, so for example
    // "Subscribe" only reaches the default branch and is logged.
    switch (msgType) {
      case "SUBSCRIBE":
      case "subscribe":
        subscriber.clientSubscribed();
        break;
      case "UNSUBSCRIBE":
      case "unsubscribe":
        subscriber.clientUnsubscribed(null);
        // Removing the attribute before close keeps channelInactive from calling
        // clientUnsubscribed again for this connection.
        Attribute<ClientSubscriber> subscriberAttr =  ctx.attr(subscriberHandlerKey);
        subscriberAttr.remove();
        ctx.close();
        break;
      default:
        log.info("Unknown message type: {}", msgType);
    }
  }
}
