/*
 * Shows unanswered questions, loaded by ApiHttpRequst.helpList into the inherited mHandler, with
 * MyAskedAdapter building the rows. Tapping one opens ToHelpDetialActivity to answer it.
 */
package com.ralnenor.assistchat.ui.activity;

import android.content.Intent;

import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.activity.BaseRecyclerViewActivity;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.ui.activity.leftslide.adapter.MyAskedAdapter;

import java.lang.reflect.Type;

/**
 * 我去帮助：还没有人回答的问题，点一个去回答
 */
public class ToHelpActivity extends BaseRecyclerViewActivity<MainListBean> {

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected Type getType() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        return new MyAskedAdapter(this, BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected void requestData() {
        super.requestData();
        ApiHttpRequst.helpList(mHandler);
    }

    @Override
    protected void onItemClick(MainListBean item, int position) {
        super.onItemClick(item, position);
        // The row's id is the question's help_id, read as a string by ToHelpDetialActivity.
        Intent intent = new Intent(this, ToHelpDetialActivity.class);
        // The "" concatenation turns the numeric id into text, so id 42 is sent as "42".
        intent.putExtra("help_id", item.getId() + "");
        startActivity(intent);
    }
}
