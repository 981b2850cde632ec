/*
 * Stand-in for the com.zhy okhttputils library, which no registry serves. It holds only the
 * members this app calls and hands the work on to okhttp3.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /** A GET request: its params go on the query string. */
    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    /** A POST request: its params are sent as a form body. */
    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Cancels every queued or running call made with this tag. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
