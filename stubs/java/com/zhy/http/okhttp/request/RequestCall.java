/*
 * Stand-in for the com.zhy okhttputils library, which no registry serves: a built request that
 * okhttp3 runs; the callback hears the outcome on the Android main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;
    private long connTimeOut;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        // Unlike okhttputils, which calls onBefore directly on the caller's thread before it
        // enqueues the call, this stub posts onBefore to the main thread, so it runs only after
        // execute has returned.
        main.post(() -> callback.onBefore(request, id));
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(main, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + request.url());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    main.post(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    sendError(main, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(Handler main, final Call call, final Exception e, final Callback<?> callback) {
        main.post(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }
}
