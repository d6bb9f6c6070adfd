/*
 * Lets the signed-in user edit nickname, birthday and sex, save them to the server, or log out.
 * initData loads the current profile into the text views and the sex switch. The nickname dialog,
 * the date picker and the switch then change only local state, and the text views themselves hold
 * the edited nickname and birthday. Save reads that state and posts it; on success it fetches the
 * profile again to refresh both the screen and the cached user. Logout disconnects the chat
 * connection and closes this screen and the user home screen.
 */
package com.ralnenor.assistchat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.app.AppOperator;
import com.ralnenor.assistchat.base.activity.BaseBackActivity;
import com.ralnenor.assistchat.user.activities.CurrentUserHomeActivity;
import com.ralnenor.assistchat.utils.MaterialDialog;
import com.ralnenor.assistchat.widgets.XyzSwitch;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ChangeInfoActivity extends BaseBackActivity implements DatePickerDialog.OnDateSetListener {

    private RelativeLayout rlNickName, rlBrith;
    private TextView tvNickname, tvBrith;
    private ImageView imgBack;
    /**
     * Holds the nickname dialog that is currently open. Its button listeners read this field, so
     * it is reassigned before each new dialog is built.
     */
    private MaterialDialog alert;
    private TextView tvSave, tvLogout;
    /**
     * Set from the server by initData, with the switch; the switch changes it.
     */
    private String sexFlag = "1";//1男 2女

    /**
     * Starts this screen from the given Context; the profile is then loaded from the server by
     * initData.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, ChangeInfoActivity.class));
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_info;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        rlNickName = (RelativeLayout) findViewById(R.id.rl_nickname);
        rlBrith = (RelativeLayout) findViewById(R.id.rl_brith);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        imgBack = (ImageView) findViewById(R.id.icon_back);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvLogout = (TextView) findViewById(R.id.tv_logout);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

//        退出登录
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps to run after logout are handed to AccountHelper.logout as a Runnable,
                // together with tvLogout.
                AccountHelper.logout(tvLogout, new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // Disconnects from RongIM before closing screens.
                        // CurrentUserHomeActivity.instance is a static reference, so that screen
                        // must already exist for the finish call below to work.
                        RongIM.getInstance().disconnect();
                        AppContext.showToastShort("退出成功");
                        finish();
                        CurrentUserHomeActivity.instance.finish();
                        // The main screen's sliding menu is toggled only when it is showing,
                        // because toggling a closed menu would open it.
                        if (MainActivity.slidingMenu.isMenuShowing()) {
                            MainActivity.slidingMenu.toggle();
                        }
                    }
                });
            }
        });

        tvBrith = (TextView) findViewById(R.id.tv_brith);
        rlBrith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at today's date, not at the birthday currently shown;
                // onDateSet receives the choice.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(ChangeInfoActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });


        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All values are read from the views at the moment Save is pressed. The nickname
                // is trimmed, the birthday is sent exactly as displayed, and sex is "1" or "2".
                HashMap<String, Object> paras = new HashMap<>();
                paras.put("uid", AccountHelper.getUserId() + "");
                paras.put("nickname", tvNickname.getText().toString().trim());
                paras.put("birthday", tvBrith.getText().toString());
                paras.put("sex", sexFlag);
                // Only success is handled here; a failed request shows nothing and leaves the
                // edited values on screen.
                ApiHttpRequst.changeUserInfoA(paras, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Toast.makeText(ChangeInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        /**
                         * 修改成功后重新获取用户信息并更新缓存
                         */
                        ApiHttpRequst.getUserInfo(AccountHelper.getUserId() + "", new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    Type type = new TypeToken<List<User>>() {}.getType();
                                    List<User> resultBean = AppOperator.createGson().fromJson(s, type);

                                    if (resultBean.size() > 0) {
                                        User user = resultBean.get(0);
                                        // The id comes from P_uid, and it is set before the user
                                        // is written to the cache.
                                        user.setId(Long.valueOf(user.getP_uid()));
                                        tvNickname.setText(user.getNickname());
                                        tvBrith.setText(user.getBirthday());
                                        AccountHelper.updateUserCache(user);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    }
                });

            }
        });

        rlNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh layout and dialog are built on each tap, and this code does not prefill
                // the edit field.
                View inflate = LayoutInflater.from(ChangeInfoActivity.this).inflate(R.layout.view_setting_nickname, null);
                final EditText etName = (EditText) inflate.findViewById(R.id.et_nickname);
                alert = null;
                alert = new MaterialDialog(ChangeInfoActivity.this).setTitle("修改昵称").setContentView(inflate).
                        setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty name, or one of only spaces, keeps the dialog open.
                                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                                    Toast.makeText(ChangeInfoActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    alert.dismiss();
                                    // Only the label changes here. The server receives the name
                                    // when Save is pressed, and Save trims it, so " ab " is sent
                                    // as "ab".
                                    tvNickname.setText(etName.getText().toString());

                                }
                            }
                        })
                        .setCanceledOnTouchOutside(false);
                alert.show();
            }
        });
        XyzSwitch xSwitch = (XyzSwitch) findViewById(R.id.xswitch);

        xSwitch.setOnXyzSwitchChangeListener(new XyzSwitch.XyzSwitchChange() {
            @Override
            public void changed(boolean isRight) {

                // Right means "1" and left means "2". The value is sent only when Save is pressed.
                if (isRight)
                    sexFlag = "1";
                else
                    sexFlag = "2";

                Toast.makeText(ChangeInfoActivity.this, (isRight ? "男" : "女"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Fills the nickname, birthday and sex switch from the server and refreshes the cached
        // user.
        ApiHttpRequst.getUserInfo(AccountHelper.getUserId() + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    Type type = new TypeToken<List<User>>() {}.getType();
                    List<User> resultBean = AppOperator.createGson().fromJson(s, type);

                    if (resultBean.size() > 0) {
                        User user = resultBean.get(0);
                        // Long.valueOf throws on a missing or non-numeric P_uid; the catch below
                        // then skips the view updates and caching.
                        user.setId(Long.valueOf(user.getP_uid()));
                        tvNickname.setText(user.getNickname());
                        tvBrith.setText(user.getBirthday());
                        // Any value other than "2", including null, is treated as "1".
                        sexFlag = "2".equals(user.getSex()) ? "2" : "1";
                        ((XyzSwitch) findViewById(R.id.xswitch)).setRight(sexFlag.equals("1"));
                        AccountHelper.updateUserCache(user);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1, and no part is zero-padded: month index 2 and
        // day 5 give year-3-5.
        tvBrith.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
