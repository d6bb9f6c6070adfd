package com.ralnenor.assistchat.base.adapter;

import android.content.Context;

import java.util.Date;

/**
 * A list adapter that asks its host (a list screen) for shared values such as the server time.
 */
public abstract class BaseGeneralRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    protected final Callback mCallBack;

    public BaseGeneralRecyclerAdapter(Context context, Callback callback, int mode) {
        super(context, mode);
        mCallBack = callback;
    }

    public interface Callback {
        Date getSystemTime();
    }
}
