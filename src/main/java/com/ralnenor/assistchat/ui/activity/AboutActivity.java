/*
 * Shows the app's version name and the total size of its stored files, and offers rows to clear
 * that data, send feedback or open the usage guide. initWidget binds the views and click handlers,
 * and initData then fills the version text and measures the size, so the views must be bound
 * before initData runs. Clearing goes through a confirm dialog and then sets the size label to 0KB
 * directly instead of measuring again.
 */
package com.ralnenor.assistchat.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.activity.BaseBackActivity;
import com.ralnenor.assistchat.publicclass.utils.FileUtil;
import com.ralnenor.assistchat.ui.fragment.mainfragment.RecommendFragment;
import com.ralnenor.assistchat.utils.DialogHelper;
import com.ralnenor.assistchat.utils.MethodsCompat;
import com.ralnenor.assistchat.utils.TDevice;
import com.ralnenor.assistchat.utils.UIHelper;

import java.io.File;

public class AboutActivity extends BaseBackActivity {

    TextView mTvVersionName;
    TextView tvCacheSize;
    RelativeLayout rlyClear;
    RelativeLayout rlyFeedBack;
    RelativeLayout rlyHelp;


    public AboutActivity() {

    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        rlyClear = (RelativeLayout) findViewById(R.id.rly_clear);

        rlyFeedBack = (RelativeLayout) findViewById(R.id.rly_feedback);//提交反馈
        rlyHelp = (RelativeLayout) findViewById(R.id.rly_help);//使用说明

        // Tapping the clear row only opens a confirmation dialog; nothing is deleted until the
        // user confirms.
        rlyClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCleanCache();
            }
        });

        rlyFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, FeedBackActivity.class));
            }
        });


        rlyHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, HelperActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // The size is measured once here. After that, only the clear dialog changes the label.
        calculateCacheSize();
        mTvVersionName.setText(TDevice.getVersionName());
    }

    /**
     * Builds a RecommendFragment and gives it an empty argument Bundle.
     */
    public static Fragment instantiate(long uid) {
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取缓存大小
     */
    private void calculateCacheSize() {
        // The total adds the files dir, the cache dir and, from API 8 on, the external cache dir.
        // If the total is zero, for example when all three are empty, the label keeps the literal
        // 0KB and formatFileSize is not called.
        long fileSize = 0;
        String cacheSize = "0KB";
        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();

        fileSize += FileUtil.getDirSize(filesDir);
        fileSize += FileUtil.getDirSize(cacheDir);
        // 2.2版本才有将应用缓存转移到sd卡的功能
        if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            File externalCacheDir = MethodsCompat.getExternalCacheDir(this);
            fileSize += FileUtil.getDirSize(externalCacheDir);
        }
        if (fileSize > 0)
            cacheSize = FileUtil.formatFileSize(fileSize);
        tvCacheSize.setText(cacheSize);
    }

    /**
     * 执行清除缓存的任务
     */
    private void onClickCleanCache() {
        // 提示是否确认清空缓存
        DialogHelper.getConfirmDialog(AboutActivity.this, "是否清空缓存?",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The true flag is passed through to UIHelper. The label is then set to
                        // 0KB without measuring the directories again, so it can differ from what
                        // a later calculateCacheSize would show.
                        UIHelper.clearAppCache(true);
                        tvCacheSize.setText("0KB");
                    }
                }).show();
    }
}
