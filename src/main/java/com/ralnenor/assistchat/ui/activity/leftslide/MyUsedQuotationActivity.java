/*
 * Lists the quotations the logged-in user has used, built on BaseRecyclerViewActivity. requestData
 * calls getUsedQuotation with the current user id, and the reply goes to the base class's
 * mHandler. getType tells the base class to parse it as a ResultBean wrapping a PageBean of
 * MainListBean. MyUsedQuotationsAdapter renders the rows with a footer only. A row tap gets only
 * the base class's handling.
 */
package com.ralnenor.assistchat.ui.activity.leftslide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.activity.BaseRecyclerViewActivity;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.publicclass.bean.base.PageBean;
import com.ralnenor.assistchat.publicclass.bean.base.ResultBean;
import com.ralnenor.assistchat.ui.activity.leftslide.adapter.MyUsedQuotationsAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 我用的语录
 */

public class MyUsedQuotationActivity extends BaseRecyclerViewActivity<MainListBean>{
    public static final String BUNDLE_KEY_ID = "bundle_key_id";
    private long userId;

    @Override
    protected int getFragmentContentId() {return 0;}

    /**
     * Starts the screen with userId as an extra, though the request reads the logged-in id from
     * AccountHelper.
     */
    public static void show(Context context, long userId) {
        Intent intent = new Intent(context, MyUsedQuotationActivity.class);
        intent.putExtra(BUNDLE_KEY_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing extra gives 0.
        userId = bundle.getLong(BUNDLE_KEY_ID, 0);
        return super.initBundle(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // A positive id means logged in. Otherwise only a toast is shown and nothing is requested.
        if(AccountHelper.getUserId()>0){
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", AccountHelper.getUserId() + "");
            // The id goes to the request directly as a string, and the parameter map built above
            // is not passed along.
            ApiHttpRequst.getUsedQuotation(AccountHelper.getUserId()+"",mHandler);
        }else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass captures the nested generic type so Gson can parse the
        // reply.
        return new TypeToken<ResultBean<PageBean<MainListBean>>>() {
        }.getType();
    }

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        return new MyUsedQuotationsAdapter(this, BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected void onItemClick(MainListBean item, int position) {
        super.onItemClick(item, position);
        if (item.getId() > 0) {
        }
    }
}
