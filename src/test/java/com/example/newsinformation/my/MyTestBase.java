package com.example.newsinformation.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.google.gson.JsonObject;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.PhoenixPickerActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import stub.server.StubServer;

/** Helpers for the "我的" tests: seeding through the server's own API, rows, started screens. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class MyTestBase extends ServerTestBase {

    /** POSTs a form to the stand-in as the user with that phone (password 123456); returns `data`. */
    static JsonObject api(String phone, String path, String... kv) throws Exception {
        String token = phone == null ? "" : post("", "/api/user/login", "phone", phone, "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
        JsonObject reply = post(token, path, kv);
        if (reply.get("code").getAsInt() != 200) {
            throw new AssertionError(path + ": " + reply);
        }
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
    }

    private static JsonObject post(String token, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject();
        }
    }

    /** Registers a new user invited by the code. */
    static void registerInvited(String phone, String code) throws Exception {
        api(null, "/api/user/send_sms", "phone", phone, "is_type", "2");
        api(null, "/api/user/register", "phone", phone, "password", "123456",
                "code", StubServer.lastSmsCode(phone), "inviter_id", code);
    }

    /** A tap; then the main looper runs (ButterKnife re-enables taps from it). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started (fails if none). */
    static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen started");
        }
        return next;
    }

    static String startedClass(Activity activity) {
        return started(activity).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Opens the picker the activity started, taps the file with that name and returns its result. */
    @SuppressWarnings("unchecked")
    static void pick(Activity from, String name) throws Exception {
        Intent request = started(from);
        Activity picker = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(request.getComponent().getClassName()), request).setup().get();
        if (picker instanceof ImageGridActivity) {
            List<ImageItem> images = ((ImageGridActivity) picker).getImages();
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).path.endsWith(name)) {
                    ((ImageGridActivity) picker).onImageClick(i);
                }
            }
        } else {
            List<MediaEntity> media = ((PhoenixPickerActivity) picker).getMedia();
            for (int i = 0; i < media.size(); i++) {
                if (media.get(i).getLocalPath().endsWith(name)) {
                    ((PhoenixPickerActivity) picker).onMediaClick(i);
                }
            }
        }
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A small PNG in the phone's Pictures folder, where the image picker finds it. */
    static File png(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static RecyclerView rv(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Waits until the list holds n rows, then lays them out. */
    static void waitRows(final RecyclerView rv, final int n) throws Exception {
        waitUntil(() -> count(rv) == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 100000);
    }

    /** The shown row whose texts contain the text. */
    static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(rv));
    }

    /** Pulls up for the next page and waits until the list holds n rows. */
    static void loadMore(View refresh, RecyclerView rv, int n) throws Exception {
        ((SmartRefreshLayout) refresh).autoLoadMore();
        waitRows(rv, n);
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step while the stand-in holds its API replies back; they go out when it ends. */
    static void withRepliesHeld(Step step) throws Exception {
        synchronized (serverLock()) {
            step.run();
        }
    }

    /** Opens each screen and pulls up before its first page has arrived: the load ends, and load-more stays on. */
    @SafeVarargs
    static void pullUpBeforeTheFirstPage(Class<? extends Activity>... types) throws Exception {
        withRepliesHeld(() -> {
            for (Class<? extends Activity> type : types) {
                SmartRefreshLayout refresh = (SmartRefreshLayout) open(type).findViewById(R.id.refreshLayout);
                assertTrue(refresh.autoLoadMore() && !refresh.isLoading() && !refresh.isNoMoreData());
            }
        });
    }

    /** Waits until the list holds n rows and still holds n a moment later, when a late reply is in. */
    static void settlesAt(RecyclerView rv, int n) throws Exception {
        waitRows(rv, n);
        Thread.sleep(300);
        waitRows(rv, n);
    }

    /** A row of the list's kind, not attached: bind() reuses it for one row after another, as scrolling does. */
    static RecyclerView.ViewHolder holder(RecyclerView rv) {
        return rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
    }

    /** Binds the holder to each row in turn until it shows the text; returns its view. */
    @SuppressWarnings("unchecked")
    static View bind(RecyclerView rv, RecyclerView.ViewHolder holder, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
            if (texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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
}
