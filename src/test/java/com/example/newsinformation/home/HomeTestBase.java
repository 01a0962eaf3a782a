package com.example.newsinformation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.TabActivity;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Starts the launcher as the phone would and walks to the home tab's category pages. */
abstract class HomeTestBase extends ServerTestBase {

    /** TabActivity with its category tabs loaded from the server. */
    static TabActivity start() throws Exception {
        final TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        final TabLayout tabs = tab.findViewById(R.id.tab_layout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() > 0;
            }
        });
        return tab;
    }

    /** Taps the category tab with that name and returns its page, once its first rows are bound. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T category(TabActivity tab, String name) throws Exception {
        TabLayout tabs = tab.findViewById(R.id.tab_layout);
        int index = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.contentEquals(tabs.getTabAt(i).getText())) {
                index = i;
            }
        }
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        final String tag = "android:switcher:" + R.id.view_pager + ":" + index;
        final Activity activity = tab;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = pages((TabActivity) activity).findFragmentByTag(tag);
                return f != null && f.getView() != null && f.isResumed();
            }
        });
        return (T) pages(tab).findFragmentByTag(tag);
    }

    /** The home tab's category pages are its children. */
    static FragmentManager pages(TabActivity tab) {
        return tab.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager();
    }

    /** The visible TextView showing exactly that text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the text shows under root and taps it (its nearest clickable parent, as a finger would). */
    static void tap(final View root, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Waits until the list shows at least n rows. */
    static void waitForRows(final RecyclerView list, final int n) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= n;
            }
        });
    }

    /** Binds row i of the list into the holder (as RecyclerView does when it reuses a row) and returns its view. */
    static View bind(RecyclerView list, RecyclerView.ViewHolder holder, int i) {
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Taps the text in whichever row of the list shows it (bound as the list binds it when scrolled to). */
    static void tapRow(final RecyclerView list, final String text) throws Exception {
        final RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    if (find(bind(list, holder, i), text) != null) {
                        return true;
                    }
                }
                return false;
            }
        });
        tap(holder.itemView, text);
    }

    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A seed user's token, from the server's login (to act as another user on the server). */
    static String token(String phone) throws Exception {
        return "Bearer " + server("/api/user/login", "is_email=0&password=123456&phone=" + phone, null).get("token");
    }

    /** The screen the activity asked to start next (checks one was asked for). */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    static void assertOpens(Activity activity, Class<?> screen) {
        assertEquals(screen.getName(), next(activity).getComponent().getClassName());
    }

    /** A server reply's data, fetched directly (to compare what the app shows with what the server holds). */
    static Map<String, Object> server(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            Map<String, Object> reply = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
            assertEquals(reply.toString(), 200.0, reply.get("code"));
            return (Map<String, Object>) reply.get("data");
        }
    }
}
