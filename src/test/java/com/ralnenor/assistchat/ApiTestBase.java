package com.ralnenor.assistchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.app.AppOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.ApiServer;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in in-process and points the JVM's proxy settings at it, so the app's
 * requests to its server's address reach the stand-in; also the steps the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ApiTestBase {
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", waitFor(condition, 10000));
    }

    /** As waitFor, for at most the given time; tells whether the condition came true. */
    protected static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** A map of the given key, value pairs. */
    protected static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** Makes one ApiHttpRequst call and returns its reply. */
    protected static String call(Consumer<StringCallback> request) {
        return calls(1, (i, cb) -> request.accept(cb))[0];
    }

    /** Makes n API calls at once (request gets the index) and returns their replies; fails on an error. */
    protected static String[] calls(int n, BiConsumer<Integer, StringCallback> request) {
        String[] replies = new String[n];
        AtomicInteger left = new AtomicInteger(n);
        for (int i = 0; i < n; i++) {
            int k = i;
            request.accept(k, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    replies[k] = s;
                    left.decrementAndGet();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    throw new AssertionError("API call failed", e);
                }
            });
        }
        waitFor(() -> left.get() == 0);
        return replies;
    }

    /** One call of the app's API (fields as key, value pairs), straight to the stand-in; its reply. */
    protected static String api(String path, String... kv) {
        Request request = new Request.Builder().url("http://api.chatapp.example/API/index.php/home/" + path)
                .post(new FormBody.Builder().add("data", AppOperator.createGson().toJson(map(kv))).build()).build();
        try (Response response = OkGo.CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The account of phone (registered on first use, password "pw"), as User/login gives it. */
    protected static User user(String phone) {
        api("User/register", "phone", phone, "password", "pw");
        User user = AppOperator.createGson().fromJson(api("User/login", "phone", phone, "password", "pw"), User[].class)[0];
        user.setId(Long.parseLong(user.getP_uid()));
        return user;
    }

    /** As user, then logs it in the way the login screen does. */
    protected static User login(String phone) {
        User user = user(phone);
        AccountHelper.updateUserCache(user);
        return user;
    }

    /** The activity the given one started last, after checking its type; created and shown. */
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The text of the activity's view id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the text of the activity's view id, as typing would. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast says text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Measures and lays the view (a list, say) out at the given size, as a frame would. */
    protected static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
