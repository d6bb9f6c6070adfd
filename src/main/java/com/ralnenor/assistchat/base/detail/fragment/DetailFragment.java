package com.ralnenor.assistchat.base.detail.fragment;

import android.content.Context;

import com.ralnenor.assistchat.base.detail.contract.DetailContract;
import com.ralnenor.assistchat.base.fragment.BaseFragment;

/**
 * The view part of a detail screen. Its activity is the operator, which holds the data.
 */
public abstract class DetailFragment<Operator extends DetailContract.Operator> extends BaseFragment
        implements DetailContract.View {
    protected Operator mOperator;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mOperator = (Operator) context;
        mOperator.setDataView(this);
    }
}
