package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.TabActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stub.server.StubServer;

/** Helpers for the files, orders, invoices, addresses and calculator tests. */
abstract class FilesTestBase extends ServerTestBase {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen the activity starts (waiting for it); it must be target. */
    static Intent started(final Activity from, Class<?> target) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {   // skips e.g. a permission request
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertEquals(target.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /** Taps the view of that id, as a user would (ButterKnife takes one tap per frame). */
    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The launcher, as the user opens the app. */
    static TabActivity launch() {
        return open(TabActivity.class, new Intent());
    }

    /** Taps the entry of the 我的 tab and returns the intent it starts. */
    static Intent fromMyTab(int entryId, Class<?> target) throws Exception {
        TabActivity tab = launch();
        tab.setTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(entryId).performClick();
        return started(tab, target);
    }

    /** Shows the home tab's category page with that title and returns its fragment's view. */
    static View homeCategory(TabActivity tab, String title, Class<?> fragmentType) throws Exception {
        final ViewPager pager = tab.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                pager.setCurrentItem(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : tab.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().getFragments()) {
            if (fragmentType.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** Number of rows a list shows. */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row view at position (laid out on demand). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The first view under root showing exactly that text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** POST form to the stand-in as the logged-in user (to seed orders and files); returns data. */
    static Map post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return call(path, "application/x-www-form-urlencoded", body.toString());
    }

    /** POST json to the stand-in as the logged-in user; returns data. */
    static Map postJson(String path, Object json) throws Exception {
        return call(path, "application/json", new Gson().toJson(json));
    }

    private static Map call(String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.setRequestProperty("Authorization", userPrefs().getString("token", ""));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        JsonObject reply = new Gson().fromJson(bytes.toString("UTF-8"), JsonObject.class);
        assertEquals(reply.toString(), "200", reply.get("code").getAsString());
        return new Gson().fromJson(reply.get("data"), Map.class);
    }

    /** The intent OrderPayActivity's callers send for an order reply. */
    static Intent payIntent(Map order, String type) {
        return new Intent().putExtra("order", new Gson().toJson(order)).putExtra("type", type);
    }
}
