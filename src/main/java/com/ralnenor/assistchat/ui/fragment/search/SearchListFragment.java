/*
 * Shows quotation search results and reloads them whenever the search screen passes a new key
 * through search. mKey starts empty, so the first load in initData fetches the default list via
 * searchMoRen; a non-empty key posts uid and key to searchQuotation instead. Both requests share
 * one callback, which parses the reply as a JSON array into MainListBean items and replaces the
 * adapter's contents.
 */
package com.ralnenor.assistchat.ui.fragment.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.fragment.BaseFragment;
import com.ralnenor.assistchat.bean.MainListBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 语录搜索结果：关键字为空时列出默认语录
 */
public class SearchListFragment extends BaseFragment implements SearchFragment.SearchAction {
    private SearchListAdapter mAdapter;
    private String mKey = "";

    public static Fragment instantiate(Context context) {
        return Fragment.instantiate(context, SearchListFragment.class.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The layout's root view is itself the RecyclerView, so this cast depends on
        // fragment_search_list having no wrapper around it.
        RecyclerView recyclerView = (RecyclerView) root;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SearchListAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        search(mKey);
    }

    /**
     * Replaces the list with the quotations matching key. Before the view exists only the key is
     * kept; initData searches it.
     */
    @Override
    public void search(String key) {
        mKey = key;
        if (mAdapter == null) return;
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The reply is first checked as a JSON array; anything else throws
                    // JSONException, which is printed, and the list shown before stays as it was.
                    List<MainListBean> items = new Gson().fromJson(String.valueOf(new JSONArray(s)),
                            new TypeToken<List<MainListBean>>() {}.getType());
                    // Clearing before adding makes each search replace the list rather than append
                    // to it.
                    mAdapter.clear();
                    mAdapter.addAll(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default list; a key
        // of only spaces is not empty and is searched as given.
        if (TextUtils.isEmpty(key)) {
            ApiHttpRequst.searchMoRen(AccountHelper.getUserId() + "", callback);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", AccountHelper.getUserId() + "");
            map.put("key", key);
            ApiHttpRequst.searchQuotation(map, callback);
        }
    }
}
