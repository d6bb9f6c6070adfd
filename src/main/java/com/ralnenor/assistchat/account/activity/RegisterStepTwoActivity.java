/*
 * Reads the phone number from the "phone" extra and sends an SMS code in two requests: cheakPhone
 * first, then sendSmsCode only when that reply's error field is the string "0". On Next the typed
 * code goes to cheakSms, and a reply with error "0" starts RegisterStepThreeActivity with the same
 * number. The tag on mGetCode blocks overlapping requests across both stages and during the
 * 60-second countdown. mTimer is kept so onDestroy can cancel it.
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

public class RegisterStepTwoActivity extends AccountBaseActivity {
    private TextView mPhone,mGetCode;
    private EditText mCode;
    private Button mNext;
    private LinearLayout cheakPhone;
    private  String phoneS;
    /**
     * Assigned only after sendSmsCode succeeds, so it stays null if either stage fails.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_two);
        // Null if the starting intent has no "phone" extra. The value goes unchanged into all
        // three requests and on to step three.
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
                                    Intent intent = new Intent(RegisterStepTwoActivity.this,RegisterStepThreeActivity.class);
                                    intent.putExtra("phone",phoneS);
                                    startActivity(intent);
                                }
                                else {
                                    Toast.makeText(RegisterStepTwoActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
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
        // A non-null tag means a request or a countdown is running. It is set before the number
        // check and cleared when no code is sent or in onFinish.
        if (mGetCode.getTag() != null)
        {
            AppContext.showToast("请稍后请求", Toast.LENGTH_SHORT);
            return;
        }
        mGetCode.setTag(true);

        ApiHttpRequst.cheakPhone(phoneS,new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Only the string "0" leads on to the send. Every other outcome of cheakPhone
                    // must clear the tag itself, since no countdown will start to clear it.
                    if(object.get("error").equals("0"))
                    {
                        //验证该手机号是否注册过，再发送短信验证码
                        ApiHttpRequst.sendSmsCode(phoneS,new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // The phone row and the dimmed button change only once the second
                                // request has succeeded.
                                cheakPhone.setVisibility(View.VISIBLE);
                                mGetCode.setAlpha(0.6f);
                                mTimer = new CountDownTimer(60000, 1000) {
                                    @SuppressLint("DefaultLocale")
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Integer division truncates; for example, 59,400 ms left
                                        // gives 59, shown as "59s…".
                                        long l = millisUntilFinished / 1000;
                                        mGetCode.setText(l + "s后重新获取");
                                    }
                                    @Override
                                    public void onFinish() {
                                        // Clearing the tag here is what lets the next tap start
                                        // the two-stage request again.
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
                                // A failed send clears the tag at once, so the user can retry
                                // without waiting for a countdown.
                                mGetCode.setTag(null);
                            }
                        });
                    }
                    else {
                        Toast.makeText(RegisterStepTwoActivity.this, "该收据已经注册过", Toast.LENGTH_SHORT).show();
                        // A rejected number ends the request here, so the tag is cleared to allow
                        // another try.
                        mGetCode.setTag(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON, or has no "error" field, also ends the
                    // request and releases the tag.
                    mGetCode.setTag(null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed cheakPhone call never reaches sendSmsCode, so the tag is released here.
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
