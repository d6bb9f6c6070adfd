/*
 * Shows a search screen: a SearchView above a ViewPager of result pages, plus a status-bar-height
 * spacer and a button that opens SubmitQuotationActivity. Each query submission or text change
 * goes through doSearch. doSearch trims the text, cancels any pending search, and reposts
 * mSearchRunnable on the pager. The runnable then hands the text to the current page through
 * SearchAction. initWidget must run before initData, because initData reads mStatus and
 * statusBarHeight, which initWidget sets up. initData also requests a default list for the current
 * user and parses it into MainListBean items.
 */
package com.ralnenor.assistchat.ui.fragment.search;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.fragment.BaseFragment;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.ui.activity.SubmitQuotationActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索
 */

public class SearchFragment extends BaseFragment implements View.OnClickListener {


    LinearLayout mLayoutEditFrame;

    ImageView mSearchIcon;
    private ViewPager mViewPager;

    SearchView mViewSearch;

    EditText mViewSearchEditor;

    private TextView mStatus;
    int statusBarHeight = -1;
    /**
     * Pairs of page title and page fragment. The pager adapter reads titles and fragments from
     * here, and mSearchRunnable casts the fragment to SearchAction, so every fragment added must
     * implement SearchAction or the cast throws ClassCastException.
     */
    private List<Pair<String, Fragment>> mPagerItems;
    /**
     * Holds the last trimmed query passed to doSearch. The runnable reads it when it fires, so a
     * delayed search uses the newest text.
     */
    private String mSearchText;

    /**
     * Runs the search on whichever page is currently shown. With the single page added in
     * initWidget, getCurrentItem() is 0.
     */
    private Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            SearchAction action = (SearchAction) mPagerItems.get(mViewPager.getCurrentItem()).second;
            action.search(mSearchText);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Looks up the platform status bar height by resource name. statusBarHeight stays -1 if
        // that dimen is not found.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        mStatus = findView(R.id.tv_stutas);

        findView(R.id.img_write).setOnClickListener(this);

        mPagerItems = new ArrayList<>();

        mPagerItems.add(new Pair<String, Fragment>("找人", SearchListFragment.instantiate(getContext())));

        mLayoutEditFrame = findView(R.id.search_edit_frame);
        mSearchIcon = findView(R.id.search_mag_icon);
        mViewPager = findView(R.id.view_pager);

        mViewSearch = findView(R.id.view_searcher);
        mViewSearchEditor = findView(R.id.search_src_text);
        mViewSearchEditor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mViewSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {


                return true;
            }
        });

        // Posts an immediate search with empty text. It runs from the message queue after
        // initWidget returns, and by then the pager adapter has been set further down.
        doSearch("", false);

        mViewSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                mViewSearch.clearFocus();
                // Submitting searches at once (delay 0), replacing any search still pending from
                // typing.
                return doSearch(query, false);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing is debounced. For example, typing "a" then "b" within a second cancels
                // the search for "a", and one search for "ab" runs 1000 ms after the last
                // keystroke.
                return doSearch(newText, true);
            }
        });


        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mPagerItems.get(position).second;
            }

            @Override
            public int getCount() {
                return mPagerItems.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mPagerItems.get(position).first;
            }
        });


        // Adjusts SearchView's inner icon and edit frame. The casts assume their parents are
        // LinearLayouts and would throw ClassCastException otherwise.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSearchIcon.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSearchIcon.setLayoutParams(lp);
        LinearLayout.LayoutParams frameLp = (LinearLayout.LayoutParams) mLayoutEditFrame.getLayoutParams();
        frameLp.setMargins(0, 0, 0, 0);
        mLayoutEditFrame.setLayoutParams(frameLp);


        // Posting defers expanding the SearchView until the current setup pass has finished, so
        // the field is shown open instead of as an icon.
        mViewSearch.post(new Runnable() {
            @Override
            public void run() {

                mViewSearch.setIconified(false);
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        // From KITKAT on, the spacer takes the status bar height found in initWidget; on older
        // versions it collapses to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatus.setHeight(statusBarHeight);
        } else {
            mStatus.setHeight(0);
        }


        final SearchListAdapter adapter = new SearchListAdapter(getContext());
        // The user id is sent as a string. The response is parsed as a JSON array first, so a body
        // that is not an array throws JSONException, which is only printed. The re-serialized
        // array is then mapped to MainListBean by Gson.
        ApiHttpRequst.searchMoRen("" + AccountHelper.getUserId(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {


                try {
                    JSONArray jsonArray = new JSONArray(s);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MainListBean>>() {
                    }.getType();

                    ArrayList<MainListBean> mDatas = gson.fromJson(String.valueOf(jsonArray), type);
                    adapter.addAll(mDatas);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);


            }
        });


    }

    /**
     * Always returns true, so SearchView treats the event as handled. fromTextChange selects a
     * 1000 ms delay for typing or 0 for submission.
     */
    private boolean doSearch(String query, boolean fromTextChange) {
        mSearchText = query.trim();

        // Dropping the previous callback keeps at most one search pending at a time.
        mViewPager.removeCallbacks(mSearchRunnable);

        if (TextUtils.isEmpty(mSearchText)) {

        }
        // The pager is shown for every query, including an empty one.
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.postDelayed(mSearchRunnable, fromTextChange ? 1000 : 0);
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_write:

                SubmitQuotationActivity.show(getContext());


                break;

        }

    }

    /**
     * Contract every pager page must implement; search receives the trimmed query.
     */
    public interface SearchAction {
        public void search(String key);
    }

}
