/*
 * Shows how far the signed-in user is from two goals for applying as a master: 200 for charm and
 * 100 for currency. The submit button sends the application. initData fetches the user from the
 * server, parses both counts into fields, and fills the texts and progress bars. Submit later
 * sends those same fields. If the fetch has not finished or has failed, both fields are still 0,
 * and 0 is what gets sent.
 */
package com.ralnenor.assistchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.app.AppOperator;
import com.ralnenor.assistchat.base.activity.BaseBackActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ApplyMasterActivity extends BaseBackActivity {

    private TextView countZan, countQuotation;
    private TextView countZan1, countQuotation1;
    private ProgressBar pgZan, pgQuotation;
    private Button mSubbmit;
    /**
     * Filled only by the user-info response in initData; both stay at the int default 0 until
     * then.
     */
    private int countZanI, countQuotationI;


    public static void show(Context context) {
        context.startActivity(new Intent(context, ApplyMasterActivity.class));
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_apply_master;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        countZan = (TextView) findViewById(R.id.tv_count_zan);
        countZan1 = (TextView) findViewById(R.id.tv_count_zan1);
        countQuotation = (TextView) findViewById(R.id.tv_count_quotation);
        countQuotation1 = (TextView) findViewById(R.id.tv_count_quotation1);

        pgZan = (ProgressBar) findViewById(R.id.pb_count_zan);
        pgQuotation = (ProgressBar) findViewById(R.id.pb_count_quotation);

        mSubbmit = (Button) findViewById(R.id.btn_subbmit);

        mSubbmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHelper.getUser();
                HashMap<String, String> paras = new HashMap<>();
                // The loaded ints are sent as decimal strings; for example, charm 150 is sent as
                // "150".
                paras.put("charm", countZanI + "");
                paras.put("currency", countQuotationI + "");
                ApiHttpRequst.applyMaster(paras, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Only the outcome of the request is shown; the counts on screen are not
                        // reloaded after submitting.
                        Toast.makeText(ApplyMasterActivity.this, "申请已提交，请等待审核", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ApplyMasterActivity.this, "申请提交失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        ApiHttpRequst.getUserInfo(AccountHelper.getUserId() + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // Gson reads the body as a JSON array of users, and only the first element is
                    // used.
                    Type type = new TypeToken<List<User>>() {}.getType();
                    List<User> resultBean = AppOperator.createGson().fromJson(s, type);

                    // An empty list leaves every text, bar and count unchanged.
                    if (resultBean.size() > 0) {
                        User user = resultBean.get(0);
                        // countZanI holds the charm value and countQuotationI the currency value.
                        // The texts and bars below use this pairing; Submit sends each under its own name.
                        // parseInt throws on a null or non-numeric value, and the catch below
                        // handles it.
                        countQuotationI = Integer.parseInt(user.getCurrency());
                        countZanI = Integer.parseInt(user.getCharm());

                        countZan.setText("获赞：" + user.getCharm());
                        // The remaining amounts are plain subtraction with no floor: charm 150
                        // shows 50, and charm 230 shows -30.
                        countZan1.setText("你距离总获赞量还差：" + (200 - countZanI));
                        countQuotation.setText("分享的语录：" + user.getCurrency());
                        countQuotation1.setText("你距离总分享语录量还差：" + (100 - countQuotationI));

                        // Charm is halved so that its 200 goal lands on the same bar value as the
                        // currency goal of 100. Charm 150 gives progress 75, and because integer
                        // division drops the remainder, 151 also gives 75.
                        pgZan.setProgress(countZanI * 1 / 2);
                        pgQuotation.setProgress(countQuotationI);

                        user.setId(Long.valueOf(user.getP_uid()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures, including a failed parseInt, go to onError, which only
                    // defers to the base callback.
                    onError(call, response, e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

    }
}
