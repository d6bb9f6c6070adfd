/*
 * Drives three account flows through their real activities against the test server: logging in
 * from the sliding menu, registering in three steps, and resetting a forgotten password in three
 * steps. Each step clicks a button, then next(...) takes the activity the previous screen started,
 * so the tests follow the same chain of intents a user would. Register and forgot password share
 * their last two steps, setPassword and logInAgain, which end with the account logged in. logIn
 * and forgotPassword seed the account first with user(PHONE); register starts from a number with
 * no account.
 */
package com.ralnenor.assistchat.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnenor.assistchat.ApiTestBase;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.activity.ForgetStepOneActivity;
import com.ralnenor.assistchat.account.activity.ForgetStepThreeActivity;
import com.ralnenor.assistchat.account.activity.ForgetStepTwoActivity;
import com.ralnenor.assistchat.account.activity.LoginActivity;
import com.ralnenor.assistchat.account.activity.RegisterStepOneActivity;
import com.ralnenor.assistchat.account.activity.RegisterStepThreeActivity;
import com.ralnenor.assistchat.account.activity.RegisterStepTwoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register and forgot password, driven through their screens against the stand-in. */
public class AccountJobsTest extends ApiTestBase {
    /**
     * This number passes machPhoneNum, and its last four digits, 8000, give the nickname checked
     * in logIn.
     */
    static final String PHONE = "13800138000";

    @Test
    public void logIn() {
        user(PHONE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // slidingMenu is a static field on MainActivity, reached without going through the
        // activity instance.
        MainActivity.slidingMenu.getMenu().findViewById(R.id.menu_account).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password leaves the user logged out and the login screen open, so the same
        // activity is reused for the right password.
        waitForToast("手机号或密码错误");
        assertFalse(AccountHelper.isLogin());
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "pw");
        login.findViewById(R.id.btn_login).performClick();
        // On success the login screen finishes, and the nickname is 用户 followed by the number's
        // last four digits.
        waitFor(AccountHelper::isLogin);
        assertTrue(login.isFinishing());
        assertEquals("用户8000", AccountHelper.getUser().getNickname());
    }

    @Test
    public void register() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterStepOneActivity one = next(login, RegisterStepOneActivity.class);
        // Step one validates before sending anything: first an empty field, then ten digits. Both
        // toasts are read at once, so they appear without waiting on a reply.
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(one, R.id.et_phone, "1380013800");
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(one, R.id.et_phone, PHONE);
        one.findViewById(R.id.btn_next).performClick();
        RegisterStepTwoActivity two = next(one, RegisterStepTwoActivity.class);

        two.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        TextView getCode = two.findViewById(R.id.tv_code);
        // After the reply, asking for a code shows the phone row and starts a 60-second countdown
        // on the button. A second tap during the countdown is refused with a toast.
        getCode.performClick();
        waitFor(() -> two.findViewById(R.id.lly_phone).getVisibility() == View.VISIBLE);
        assertEquals(PHONE, text(two, R.id.tv_phone));
        assertEquals("60s后重新获取", getCode.getText().toString());
        getCode.performClick();
        assertEquals("请稍后请求", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper's clock by 60 seconds runs out the countdown and restores the
        // button text.
        shadowOf(two.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        // server.lastSmsCode reads the code the server issued; adding a 0 makes an entry that
        // cannot match it.
        type(two, R.id.et_code, server.lastSmsCode(PHONE) + "0");
        two.findViewById(R.id.btn_next).performClick();
        waitForToast("验证码不正确");
        type(two, R.id.et_code, server.lastSmsCode(PHONE));
        two.findViewById(R.id.btn_next).performClick();
        // The correct code starts step three only after the server replies, so the test waits for
        // a started intent before next takes it.
        waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
        RegisterStepThreeActivity three = next(two, RegisterStepThreeActivity.class);

        setPassword(three, "pw");
        logInAgain(three, "pw");

        // The number now has an account: step two refuses to send it a code.
        RegisterStepTwoActivity again = Robolectric.buildActivity(RegisterStepTwoActivity.class,
                new Intent().putExtra("phone", PHONE)).setup().get();
        // Only the end of the toast is matched. String.valueOf turns a missing toast into "null"
        // instead of throwing inside the wait.
        again.findViewById(R.id.tv_code).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("已经注册过"));
    }

    @Test
    public void forgotPassword() {
        // This seeds the account whose password is replaced. logInAgain then proves the new
        // password works.
        user(PHONE);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_forget).performClick();
        ForgetStepOneActivity one = next(login, ForgetStepOneActivity.class);
        type(one, R.id.et_phone, PHONE);
        one.findViewById(R.id.btn_next).performClick();
        ForgetStepTwoActivity two = next(one, ForgetStepTwoActivity.class);
        // Unlike register, this walks only the success path: one code request, the issued code,
        // then step three.
        two.findViewById(R.id.tv_code).performClick();
        waitFor(() -> two.findViewById(R.id.lly_phone).getVisibility() == View.VISIBLE);
        type(two, R.id.et_code, server.lastSmsCode(PHONE));
        two.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
        ForgetStepThreeActivity three = next(two, ForgetStepThreeActivity.class);

        // A ForgetStepThreeActivity is passed where a RegisterStepThreeActivity is declared, so it
        // must be that class or extend it.
        setPassword(three, "newpw");
        logInAgain(three, "newpw");
    }

    /** Sets the password on a step-three screen; it leads to the login screen with the number. */
    private static void setPassword(RegisterStepThreeActivity three, String password) {
        type(three, R.id.et_password, password);
        type(three, R.id.et_password_again, password);
        three.findViewById(R.id.btn_next).performClick();
        // The toast follows the server's reply, hence the wait rather than an immediate read.
        waitForToast("设置成功，请登录");
        assertTrue(three.isFinishing());
    }

    /**
     * Takes the login screen that step three started and checks the number was carried into its
     * phone field. It then logs in with the new password and returns once AccountHelper reports a
     * login.
     */
    private static void logInAgain(Activity three, String password) {
        LoginActivity login = next(three, LoginActivity.class);
        assertEquals(PHONE, text(login, R.id.et_phone));
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(AccountHelper::isLogin);
    }
}
