/*
 * Stand-in for the com.llxs.netty.client library, which no registry serves: a netty handler.
 * Each received line is a NettyPushBean JSON whose Title names a class in
 * com.galdania.superapp.event and whose Content is that event as JSON; the event goes on the EventBus.
 */
package com.llxs.netty.client;

import android.util.Log;

import com.galdania.superapp.bean.NettyPushBean;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NettyMsgHandler extends SimpleChannelInboundHandler<String> {
    private static final String TAG = "NettyMsgHandler";
    private static final String EVENT_PACKAGE = "com.galdania.superapp.event.";
    private final Gson gson = new Gson();

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String line) {
        if (line.trim().isEmpty()) {
            return;
        }
        try {
            NettyPushBean bean = gson.fromJson(line, NettyPushBean.class);
            Class<?> eventClass = Class.forName(EVENT_PACKAGE + bean.getTitle());
            EventBus.getDefault().post(gson.fromJson(bean.getContent(), eventClass));
        } catch (Exception e) {
            Log.e(TAG, "push message not understood: " + line, e);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Log.e(TAG, "push connection error", cause);
        ctx.close();
    }
}
