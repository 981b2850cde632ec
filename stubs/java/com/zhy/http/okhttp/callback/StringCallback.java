/*
 * Stand-in for the com.zhy okhttputils library, which no registry serves: a callback that is
 * given the response body as text (read through okhttp3).
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
