// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reply handler. onBefore runs on the calling thread before the request goes out; the others run
 * on the main thread: onSuccess (2xx) or onError (other status or IO failure, response may be
 * null), then onAfter with the body (null on error) and the exception (null on success).
 */
public abstract class StringCallback {
    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(String s, Exception e) {
    }
}
