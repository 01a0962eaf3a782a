package com.example.newsinformation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.LoginActivity;
import com.example.newsinformation.activity.TabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import stub.server.StubServer;

/** Small steps the account tests share: typing, tapping, following a started screen, confirming a dialog. */
abstract class AccountTestBase extends ServerTestBase {

    /** The app opened on "我的" (tab 1). */
    static TabActivity my() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).putExtra("index", 1);
        return Robolectric.buildActivity(TabActivity.class, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The login screen, filled in. */
    static LoginActivity loginScreen(String phone, String password, boolean agreed) {
        return fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password, agreed);
    }

    /** Types the phone and password into a login screen and sets the agreement box. */
    static LoginActivity fill(LoginActivity login, String phone, String password, boolean agreed) {
        type(login, R.id.phone_et, phone);
        type(login, R.id.pwd_et, password);
        ((CheckBox) login.findViewById(R.id.action_cb)).setChecked(agreed);
        return login;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap; then the main looper runs (ButterKnife's debounce lets the next tap through from there). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen {@code from} started last, which must be {@code type}; started with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps 确定 on the dialog shown last (PopConfirmDialog). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View ok = find(dialog.getWindow().getDecorView(), "确定");
        assertNotNull(ok);
        ok.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Waits for the SMS code the stand-in sent to that phone. */
    static String smsCode(final String phone) throws Exception {
        waitUntil(() -> StubServer.lastSmsCode(phone) != null);
        return StubServer.lastSmsCode(phone);
    }

    static void waitToast(final String text) throws Exception {
        waitUntil(() -> text.equals(lastToast()));
    }

    static void waitFinishing(final Activity a) throws Exception {
        waitUntil(() -> a.isFinishing());
    }

    /** Asks the stand-in directly (not through the app): the reply body of a POST with that Authorization. */
    static String post(String path, String authorization) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", authorization);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
