/*
 * Waits up to 60 seconds for someone to answer a help request, polling the server every 3 seconds.
 * Each poll tick briefly flashes the waiting panel, sends a waitHelp request for the current user
 * and help id, and updates the remaining-time label. The first response longer than 10 characters
 * counts as an answer. Both timers are then cancelled and the answerer's avatar, nickname and
 * answer text are shown, plus a play button when the answer has audio. The play button streams
 * that audio through a Player bound to the seek bar. If no answer arrives in time, the screen
 * closes.
 */
package com.ralnenor.assistchat.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.utils.Player;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitHelpActivity extends Activity {
    /**
     * pollTimer drives the polling, and flashTimer is replaced with a new instance on every poll
     * tick, so only the most recent one can be cancelled.
     */
    CountDownTimer pollTimer, flashTimer;
    private String help_id;
    private TextView mTime, nickname, mComment;
    private ImageView btnPlay;
    private SimpleDraweeView mAvactor;
    private SeekBar seekBar;
    /**
     * Set only when the answer's "wav" field is non-empty, which is also the only case where the
     * play button is made visible.
     */
    private String musicRes;
    private LinearLayout llyComment, llyWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_help);
        help_id = getIntent().getStringExtra("help_id");
        llyWait = (LinearLayout) findViewById(R.id.lly_wait);
        llyComment = (LinearLayout) findViewById(R.id.lly_content);
        btnPlay = (ImageView) findViewById(R.id.btn_play1);
        mAvactor = (SimpleDraweeView)findViewById(R.id.img_header);
        mTime = (TextView) findViewById(R.id.tv_time);
        nickname = (TextView)findViewById(R.id.tv_nickname);
        mComment = (TextView)findViewById(R.id.tv_comment);
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the previous player before creating a new one keeps repeated taps from
                // playing overlapping streams.
                if (netPlayer != null) netPlayer.stop();
                netPlayer = new Player("http://"+musicRes,seekBar);
                netPlayer.play();
            }
        });
        // 60000 ms total with a tick every 3000 ms. Each tick is one poll, and onFinish closes the
        // screen when time runs out.
        pollTimer = new CountDownTimer(60000, 3000) {
            @Override
            public void onTick(long l) {
                // Runs for one second. onTick keeps the waiting panel visible and onFinish hides
                // it, so each poll shows the panel for about a second.
                flashTimer = new CountDownTimer(1000, 1) {
                    @Override
                    public void onTick(long l) {
                        llyWait.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        llyWait.setVisibility(View.GONE);
                    }
                };
                flashTimer.start();
                ApiHttpRequst.waitHelp(AccountHelper.getUserId() + "", help_id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A body of 10 characters or fewer, such as "[]", is taken to mean no
                        // answer yet, and polling continues on the next tick.
                        if (s.length() > 10) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // The timers stop before any field is read, so a response with a
                                // missing key still ends polling, and the catch only logs the
                                // error.
                                pollTimer.cancel();
                                flashTimer.cancel();
                                llyWait.setVisibility(View.GONE);
                                llyComment.setVisibility(View.VISIBLE);
                                mAvactor.setImageURI("http://"+jsonObject.getString("face"));
                                nickname.setText(jsonObject.getString("nickname"));
                                mComment.setText("答案："+jsonObject.getString("comment2"));
                                if (!jsonObject.getString("wav").equals("")) {
                                    btnPlay.setVisibility(View.VISIBLE);
                                    musicRes = jsonObject.getString("wav");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
                // l is the remaining milliseconds, e.g. 57000 / 1000 shows "57s".
                mTime.setText("你还有" + l / 1000 + "s等待时间");
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        pollTimer.start();
    }

    /**
     * Created by the play button and replaced on every tap.
     */
    Player netPlayer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pollTimer.cancel();
        // flashTimer exists only after the first poll tick, hence the null check.
        if (flashTimer != null) {
            flashTimer.cancel();
        }
    }
}
