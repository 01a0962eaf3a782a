package com.example.newsinformation.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.newsinformation.ServerTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stub.server.StubServer;

/** Helpers shared by the reading tests: start a screen with its caller's extras, read texts, list rows. */
abstract class ReadingTestBase extends ServerTestBase {

    static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    static Bundle longId(long id) {
        Bundle b = new Bundle();
        b.putLong("id", id);
        return b;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at a position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The screen the activity started last (and forgets it). */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the steps with the stand-in server stopped (no network), then starts it again in its seed state. */
    static void offline(Steps steps) throws Exception {
        int port = StubServer.port(), ws = StubServer.wsPort();
        StubServer.stop();
        try {
            steps.run();
        } finally {
            StubServer.start(port, ws);
        }
    }

    interface Steps {
        void run() throws Exception;
    }

    /** A form POST straight to the stand-in server (as another client would), with the logged-in user's token. */
    static String post(String path, String form) throws Exception {
        Request request = new Request.Builder().url(StubServer.baseUrl() + path)
                .header("Authorization", userPrefs().getString("token", ""))
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
