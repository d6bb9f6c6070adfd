/*
 * Lists posts that share a plate number, as MainListBean rows in a footer-only recycler.
 * requestData reads the plate number from the launching intent's "number" extra and starts
 * ApiHttpRequst.seekSameBike, which replies through mHandler. getType gives the Gson type used to
 * parse that reply. Tapping a row opens the home page of the user with the item's id.
 */
package com.ralnenor.assistchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.activity.BaseRecyclerViewActivity;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.publicclass.bean.base.PageBean;
import com.ralnenor.assistchat.publicclass.bean.base.ResultBean;
import com.ralnenor.assistchat.ui.activity.leftslide.MyAskedActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.adapter.MyAskedAdapter;
import com.ralnenor.assistchat.user.activities.OtherUserHomeActivity;

import java.lang.reflect.Type;

/**
 *  相同车牌的列表
 */
public class SameBikeActivity extends BaseRecyclerViewActivity<MainListBean> {

    private long userId;
    private String number;
    public static final String BUNDLE_KEY_ID = "bundle_key_id";

    /**
     * Puts only the user id in the intent, under BUNDLE_KEY_ID; the "number" extra that
     * requestData reads is not set here.
     */
    public static void show(Context context, long userId) {
        Intent intent = new Intent(context, SameBikeActivity.class);
        intent.putExtra(BUNDLE_KEY_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing id reads as 0; the base class's initBundle result decides whether the screen
        // continues.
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
        // The plate number is read from the intent at request time rather than in initBundle.
        number = getIntent().getStringExtra("number");
        ApiHttpRequst.seekSameBike(number,mHandler);

    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResultBean<PageBean<MainListBean>>, which a plain class literal would lose.
        return new TypeToken<ResultBean<PageBean<MainListBean>>>() {
        }.getType();
    }

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        return new MyAskedAdapter(this,BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected void onItemClick(MainListBean item, int position) {
        super.onItemClick(item, position);
        long id=item.getId();
        // Ids of 0 or below open nothing; the id comes from the tapped item, not from userId.
        if(id>0){
            OtherUserHomeActivity.show(this,id);
        }
    }

}
