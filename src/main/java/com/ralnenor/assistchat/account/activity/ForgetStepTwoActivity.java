/*
 * Reads the phone number from the "phone" extra and lets the user request an SMS code for it. On
 * Next it asks the server to check the typed code, and starts ForgetStepThreeActivity with the
 * same number when the reply's error field is the string "0". Code requests are guarded by the tag
 * on mGetCode, which stays set from the send until the 60-second CountDownTimer finishes or the
 * send fails. The timer is kept in mTimer so onDestroy can cancel it.
 */
package com.ralnenor.assistchat.account.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.base.AccountBaseActivity;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.utils.TDevice;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetStepTwoActivity extends AccountBaseActivity {
    private TextView mPhone,mGetCode;
    private EditText mCode;
    private Button mNext;
    private LinearLayout cheakPhone;
    private  String phoneS;
    /**
     * Assigned only after a successful send and null before that, which is why onDestroy checks
     * for null.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_two);
        // Null if the starting intent has no "phone" extra. The value goes unchanged into every
        // request and on to step three.
        phoneS = getIntent().getStringExtra("phone");
        cheakPhone = (LinearLayout)findViewById(R.id.lly_phone);
        mPhone = (TextView)findViewById(R.id.tv_phone);
        mCode = (EditText)findViewById(R.id.et_code);
        mGetCode = (TextView)findViewById(R.id.tv_code);
        mNext = (Button)findViewById(R.id.btn_next);

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next only needs a non-empty code field; it does not require that a code was
                // requested on this screen.
                if(mCode.getText().length() == 0){
                    showToast("请输入验证码");
                }else{
                    ApiHttpRequst.cheakSms(phoneS,mCode.getText().toString(),new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                JSONObject object = new JSONObject(s);
                                // get throws JSONException when "error" is absent, and the catch
                                // below only logs it, so nothing changes on screen. Any value
                                // other than the string "0" shows the wrong-code toast.
                                if(object.get("error").equals("0"))
                                {
                                    Intent intent = new Intent(ForgetStepTwoActivity.this,ForgetStepThreeActivity.class);
                                    intent.putExtra("phone",phoneS);
                                    startActivity(intent);
                                }
                                else {
                                    Toast.makeText(ForgetStepTwoActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed check runs only the base callback's handling, and no message is
                        // shown here.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });

                }
            }
        });

        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is displayed before requestSmsCode runs, so it shows even when the
                // request is refused.
                mPhone.setText(phoneS);
                requestSmsCode();
            }
        });

    }

    private void requestSmsCode() {

        // The network check runs before the tag check, so an offline tap leaves the tag untouched.
        if (!TDevice.hasInternet()) {
            showToastForKeyBord(R.string.tip_network_error);
            return;
        }
        // A non-null tag marks a request or a running countdown. It is set before the send and
        // cleared when the send fails or in onFinish.
        if (mGetCode.getTag() != null)
        {
            AppContext.showToast("请稍后请求", Toast.LENGTH_SHORT);
            return;
        }
        mGetCode.setTag(true);

        ApiHttpRequst.sendForgetSmsCode(phoneS,new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                cheakPhone.setVisibility(View.VISIBLE);
                mGetCode.setAlpha(0.6f);
                mTimer = new CountDownTimer(60000, 1000) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates; for example, 59,400 ms left gives 59, shown
                        // as "59s…".
                        long l = millisUntilFinished / 1000;
                        mGetCode.setText(l + "s后重新获取");
                    }
                    @Override
                    public void onFinish() {
                        // Clearing the tag here is what lets the next tap send again.
                        mGetCode.setTag(null);
                        mGetCode.setText("获取验证码");
                        mGetCode.setAlpha(1f);
                    }
                };
                mTimer.start();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mGetCode.setTag(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating this activity's views after it is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
