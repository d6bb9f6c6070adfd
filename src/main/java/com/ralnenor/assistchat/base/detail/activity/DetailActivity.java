package com.ralnenor.assistchat.base.detail.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.app.AppOperator;
import com.ralnenor.assistchat.base.activity.BaseBackActivity;
import com.ralnenor.assistchat.base.detail.contract.DetailContract;
import com.ralnenor.assistchat.base.detail.fragment.DetailFragment;
import com.ralnenor.assistchat.utils.UIHelper;

import java.lang.reflect.Type;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Detail screen of the item whose id is the "id" extra. The subclass requests it with
 * getRequestHandler(); the first element of the reply list becomes the data, shown by the
 * getDataViewFragment() fragment in lay_container.
 */
public abstract class DetailActivity<Data, DataView extends DetailContract.View> extends BaseBackActivity
        implements DetailContract.Operator<Data, DataView> {
    protected Data mData;
    protected DataView mView;
    private ProgressDialog mDialog;

    abstract int getType();

    abstract void requestData();

    abstract Class<? extends DetailFragment> getDataViewFragment();

    /**
     * Type of the reply: a list of Data.
     */
    abstract Type getDataType();

    @Override
    protected void initData() {
        super.initData();
        showWaitDialog(R.string.detail_loading);
        requestData();
    }

    protected long getDataId() {
        return getIntent().getLongExtra("id", 0);
    }

    protected StringCallback getRequestHandler() {
        return new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    List<Data> list = AppOperator.createGson().fromJson(s, getDataType());
                    mData = list.get(0);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.lay_container, getDataViewFragment().newInstance())
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(call, response, e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                hideWaitDialog();
                AppContext.showToastShort(R.string.detail_load_failed);
                finish();
            }
        };
    }

    @Override
    public Data getData() {
        return mData;
    }

    @Override
    public void setDataView(DataView view) {
        mView = view;
    }

    @Override
    public void hideLoading() {
        hideWaitDialog();
    }

    /**
     * Shows the comment count in the title bar.
     */
    @Override
    public void setCommentCount(int count) {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.detail_comment_count, count));
    }

    /**
     * The logged-in user's id; when nobody is logged in, opens the login screen and returns 0.
     */
    protected long requestCheck() {
        long uid = AccountHelper.getUserId();
        if (uid == 0) {
            UIHelper.showLoginActivity(this);
        }
        return uid;
    }

    protected void showWaitDialog(int messageId) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.setMessage(getString(messageId));
        mDialog.show();
    }

    protected void hideWaitDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Opens the share chooser; false when there is no title or link to share.
     */
    protected boolean toShare(String title, String content, String url, int type) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return false;
        }
        OnekeyShare share = new OnekeyShare();
        share.setTitle(title);
        share.setTitleUrl(url);
        share.setText(content);
        share.show(this);
        return true;
    }
}
