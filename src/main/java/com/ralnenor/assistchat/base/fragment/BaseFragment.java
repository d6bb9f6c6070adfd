package com.ralnenor.assistchat.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: initBundle with the arguments on create; on each view creation the layout is
 * inflated into mRoot, then initWidget and initData run.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected View mRoot;
    protected LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    protected abstract int getLayoutId();

    /**
     * Reads the arguments, which may be null.
     */
    protected void initBundle(Bundle bundle) {
    }

    protected void initWidget(View root) {
    }

    protected void initData() {
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int viewId) {
        return (V) mRoot.findViewById(viewId);
    }
}
