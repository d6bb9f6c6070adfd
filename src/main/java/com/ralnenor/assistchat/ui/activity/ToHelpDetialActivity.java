/*
 * Shows one help request fetched by the "help_id" intent extra and lets the user send a reply
 * within 30 seconds. onCreate loads the request text, starts a countdown, and wires the send
 * button. The countdown shows the seconds left and closes the screen when it reaches zero. A send
 * posts the trimmed reply together with the current user id and the help id. On a successful post
 * the screen shows a toast and closes, and onDestroy cancels the countdown.
 */
package com.ralnenor.assistchat.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToHelpDetialActivity extends Activity{
    /**
     * Created and started in onCreate and cancelled in onDestroy, so the countdown lives exactly
     * as long as the screen.
     */
    CountDownTimer timer;
    private EditText mComment;
    private TextView mQuestion,mTime;
    private Button mSend;
    private String help_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_help_detial);
        // getStringExtra gives null when the extra is absent, and that value goes unchanged into
        // both the detail request and the reply map.
        help_id = getIntent().getStringExtra("help_id");
        mComment = (EditText)findViewById(R.id.et_comment);
        mQuestion = (TextView)findViewById(R.id.tv_qusetion);
        mSend = (Button) findViewById(R.id.btn_send);
        mTime = (TextView)findViewById(R.id.tv_time);

        ApiHttpRequst.toHelpDetial(help_id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The body is read as a JSON array and each element's "comment" overwrites the
                    // question label, so the last element wins. An empty array leaves the label
                    // unchanged, and malformed JSON or a missing key is only logged.
                    JSONArray jsonArray= new JSONArray(s);
                    for (int i =0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String sq = jsonObject.getString("comment");
                        mQuestion.setText(sq);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

        // Runs 30000 ms and ticks every 1000 ms. The tick argument is the remaining milliseconds,
        // so integer division gives whole seconds, e.g. 29500 / 1000 = 29.
        timer = new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long l) {
                mTime.setText("请在"+l/1000+"秒内做出回应\n超出时间将自动退出");
            }
            @Override
            public void onFinish() {
                // Timing out closes the screen without sending anything.
                finish();
            }
        };
        timer.start();

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field, or one of spaces only, is rejected here; the text is sent trimmed.
                if (mComment.getText().toString().trim().length()==0){
                    Toast.makeText(ToHelpDetialActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    HashMap<String,String>map = new HashMap<String, String>();
                    // The numeric user id becomes a string by concatenation with an empty string,
                    // because the map holds only strings.
                    map.put("uid",AccountHelper.getUserId()+"");
                    map.put("comment",mComment.getText().toString().trim());
                    map.put("help_id",help_id);
                    ApiHttpRequst.sendHelp(map, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Toast.makeText(ToHelpDetialActivity.this,"帮助成功",Toast.LENGTH_SHORT).show();
                            // Closing here triggers onDestroy, which stops the pending countdown.
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this cancel the countdown could still call finish() or update the label after
        // the screen is destroyed.
        timer.cancel();
    }
}
