/*
 * Boots the feed server: main builds one Guice injector from ServerModule, binds a Netty server
 * socket through serve, then blocks until that socket closes. serve takes a single ClientHandler
 * and the injector's ObjectMapper and gives every accepted connection the same pipeline. Inbound
 * bytes are cut into lines, decoded as UTF-8 and parsed into a JSON map before the handler sees
 * them, while outbound strings leave as newline-terminated UTF-8. The tests call serve directly
 * with port 0.
 */
package almerix.service.feedwrapper.server;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Guice;
import com.google.inject.Injector;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.string.LineEncoder;
import io.netty.handler.codec.string.LineSeparator;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.util.CharsetUtil;

import java.util.List;
import java.util.Map;

import almerix.service.feedwrapper.server.netty.ClientHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the server: the injector built from ServerModule starts consuming the feed, and clients
 * are served on the "port" system property (default 9000) of the "host" one (default all
 * interfaces).
 */
public class Main {
    private static Logger log = LoggerFactory.getLogger(Main.class);

    /**
     * Limit in bytes for one inbound line; LineBasedFrameDecoder discards a longer line and fires
     * a TooLongFrameException down the pipeline, so that line never reaches ClientHandler as a
     * message.
     */
    private static final int MAX_LINE = 65536;
    /**
     * The anonymous subclass keeps the generic type, so Jackson builds a Map<String, Object>; a
     * line that is not a JSON object fails in the decoder instead of reaching the handler.
     */
    private static final TypeReference<Map<String, Object>> MESSAGE = new TypeReference<Map<String, Object>>() {};

    public static void main(String[] args) throws InterruptedException {
        Injector injector = Guice.createInjector(new ServerModule());
        // Integer.getInteger reads a system property and falls back to 9000 when it is absent or
        // not a number.
        Channel server = serve(injector, System.getProperty("host", "0.0.0.0"), Integer.getInteger("port", 9000));
        log.info("Serving clients on {}", server.localAddress());
        server.closeFuture().sync();
    }

    /**
     * Each connection reads one JSON message a line into ClientHandler, and writes each String that
     * NettyClient sends as one line.
     */
    public static Channel serve(Injector injector, String host, int port) throws InterruptedException {
        // One handler instance goes into every connection's pipeline, which Netty accepts only for
        // a handler marked @Sharable; any state it keeps is seen by all connections.
        ClientHandler handler = injector.getInstance(ClientHandler.class);
        ObjectMapper mapper = injector.getInstance(ObjectMapper.class);
        // One NioEventLoopGroup both accepts and serves connections; sync() rethrows a bind
        // failure, and port 0 lets the OS pick a free port, read back from localAddress().
        return new ServerBootstrap()
                .group(new NioEventLoopGroup())
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) {
                        // Inbound data passes frame decoder, string decoder, JSON decoder and
                        // handler in that order, skipping the outbound LineEncoder; writes travel
                        // back toward the head through LineEncoder, which appends a Unix newline
                        // to each String.
                        channel.pipeline().addLast(new LineBasedFrameDecoder(MAX_LINE),
                                new StringDecoder(CharsetUtil.UTF_8),
                                new LineEncoder(LineSeparator.UNIX, CharsetUtil.UTF_8),
                                new MessageToMessageDecoder<String>() {
                                    @Override
                                    protected void decode(ChannelHandlerContext ctx, String line, List<Object> out) throws Exception {
                                        out.add(mapper.readValue(line, MESSAGE));
                                    }
                                },
                                handler);
                    }
                })
                .bind(host, port).sync().channel();
    }
}
