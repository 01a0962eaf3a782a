package com.example.newsinformation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.newsinformation.activity.LoginActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Robolectric tests against the stand-in server, which the first test starts on this machine. */
@RunWith(ServerTestBase.Runner.class)
public abstract class ServerTestBase {

    /** Loads the stand-in server once for the JVM, outside the sandboxes, so every test class sees the same one. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stub.server").build();
        }
    }

    static {
        StubServer.startOnFreePort();
        System.setProperty("news.api", StubServer.baseUrl());
        System.setProperty("news.ws", StubServer.wsUrl());
        System.setProperty("news.upload", StubServer.baseUrl());
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    @After
    public void idleMainLooper() {
        // ButterKnife re-enables clicks from a task on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive through it). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The stand-in's lock: while a test holds it the stand-in answers nothing, so its replies come after. */
    protected static Object serverLock() throws Exception {
        Field lock = StubServer.class.getDeclaredField("LOCK");
        lock.setAccessible(true);
        return lock.get(null);
    }

    /** Logs in through LoginActivity as a user would; the caches "我的" reads are then filled. */
    protected static void login(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(password);
        ((CheckBox) login.findViewById(R.id.action_cb)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        final SharedPreferences user = userPrefs();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !user.getString("userinfo_prestige", "").isEmpty()
                        && !SharedPreferencesCommon.getSharedPreferencesState(RuntimeEnvironment.getApplication())
                        .getString("state", "").isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Seed user 1 (see stubs/server/data.json). */
    protected static void login() throws Exception {
        login("13800000001", "123456");
    }

    protected static SharedPreferences userPrefs() {
        return SharedPreferencesCommon.getSharedPreferencesUser(RuntimeEnvironment.getApplication());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All texts shown under a view, one string. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
