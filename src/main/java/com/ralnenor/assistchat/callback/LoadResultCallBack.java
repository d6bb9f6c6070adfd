package com.ralnenor.assistchat.callback;

/**
 * Told how a list load ended.
 */
public interface LoadResultCallBack {
    void onSuccess(int result, Object object);

    void onError(int code, String msg);
}
