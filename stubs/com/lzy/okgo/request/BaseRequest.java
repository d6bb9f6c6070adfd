// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A request being built: its params (String or File values, in order), then execute. */
public class BaseRequest {
    private final String url;
    private final List<String> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest params(String key, String value) {
        keys.add(key);
        values.add(value);
        return this;
    }

    /** A file part (field name = key, filename = the file's name); makes the POST multipart. */
    public BaseRequest params(String key, File file) {
        keys.add(key);
        values.add(file);
        return this;
    }

    /** Sends the request asynchronously and reports to the callback as StringCallback says. */
    public void execute(final StringCallback callback) {
        callback.onBefore(this);
        OkGo.CLIENT.newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    deliver(callback, call, response, body,
                            response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
                } catch (IOException e) {
                    deliver(callback, call, response, null, e);
                }
            }
        });
    }

    private static void deliver(final StringCallback cb, final Call call, final Response response,
                                final String body, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    cb.onSuccess(body, call, response);
                    cb.onAfter(body, null);
                } else {
                    cb.onError(call, response, e);
                    cb.onAfter(null, e);
                }
            }
        });
    }

    private Request build() {
        RequestBody body;
        if (values.stream().anyMatch(v -> v instanceof File)) {
            MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < keys.size(); i++) {
                Object v = values.get(i);
                if (v instanceof File) {
                    File f = (File) v;
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    m.addFormDataPart(keys.get(i), f.getName(), RequestBody.create(
                            MediaType.get(type == null ? "application/octet-stream" : type), f));
                } else {
                    m.addFormDataPart(keys.get(i), String.valueOf(v));
                }
            }
            body = m.build();
        } else {
            FormBody.Builder f = new FormBody.Builder();
            for (int i = 0; i < keys.size(); i++) {
                f.add(keys.get(i), String.valueOf(values.get(i)));
            }
            body = f.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
