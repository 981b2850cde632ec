/*
 * Stand-in for the com.llxs.netty.client library, which no registry serves: it hands on to netty.
 * It opens a line-based connection to the push server and sends the device code as the first line.
 */
package com.llxs.netty.client;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

public class NettyClientStarter {
    private static final int MAX_LINE = 1024 * 1024;

    /**
     * Connects to address ("host:port"); handler gets each received line; listener hears
     * whether the connection was made.
     */
    public static void start(String address, final String deviceCode, final ChannelHandler handler,
                             ChannelFutureListener listener) {
        int colon = address.lastIndexOf(':');
        String host = address.substring(0, colon);
        int port = Integer.parseInt(address.substring(colon + 1));
        final EventLoopGroup group = new NioEventLoopGroup(1);
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LineBasedFrameDecoder(MAX_LINE),
                                new StringDecoder(CharsetUtil.UTF_8),
                                new StringEncoder(CharsetUtil.UTF_8),
                                handler);
                    }
                });
        ChannelFuture future = bootstrap.connect(host, port);
        future.channel().closeFuture().addListener(closed -> group.shutdownGracefully());
        future.addListener((ChannelFuture connected) -> {
            if (connected.isSuccess()) {
                connected.channel().writeAndFlush(deviceCode + "\n");
            }
        });
        future.addListener(listener);
    }
}
