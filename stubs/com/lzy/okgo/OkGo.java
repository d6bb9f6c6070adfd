// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.OkHttpClient;

/**
 * Entry point of the request builders. Needs no init: one shared OkHttpClient with the default
 * proxy selection, so the JVM's http.proxyHost/http.proxyPort are honoured.
 */
public class OkGo {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    /** A POST: form fields, or a multipart body once a File param is added. */
    public static BaseRequest post(String url) {
        return new BaseRequest(url);
    }
}
