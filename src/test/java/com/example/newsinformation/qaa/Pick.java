/*
 * Writes a small file into a public storage folder, then drives a screen's image picker the way a
 * user would: it idles the main looper so the trigger accepts a tap, clicks it, and checks that
 * the started request targets ImageGridActivity. It then builds that picker from the same intent,
 * taps its first image and hands the picker's result code and intent back to the screen. busy()
 * and tokenReady() let a test poll for the loading dialog and for the upload token the screen
 * asked for.
 */
package com.example.newsinformation.qaa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.newsinformation.utils.qn.QiNiuUpload;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Picks a picture through the ImagePicker stand-in, as a user taps it, and hands the result back. */
final class Pick {
    private Pick() {}

    static File file(String dir, String name) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(dir);
        folder.mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The bytes are just text naming the file, not real image data.
            out.write(("picture " + name).getBytes("UTF-8"));
        }
        return f;
    }

    static void image(Activity screen, View trigger) throws Exception {
        // The file is written before the picker is built, so it can be among the images the picker
        // lists.
        file(Environment.DIRECTORY_PICTURES, "photo.png");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounced buttons take the next tap only then
        trigger.performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), started.intent.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, started.intent).setup().get();
        // Taps whatever image the picker lists first.
        picker.onImageClick(0);
        // Delivers the picker's result as if it had finished, so the screen's result handling runs
        // with the picked image.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A screen's "加载中..." dialog (DialogUtil) is showing, e.g. while an upload runs. */
    static boolean busy() {
        // The shown-dialogs list can still hold dialogs that were closed, so isShowing() is
        // checked as well.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && says(d.getWindow().getDecorView(), "加载中...")) {
                return true;
            }
        }
        return false;
    }

    private static boolean says(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // The loop condition ends at once for a view that is not a ViewGroup, so leaf views only
        // get the TextView check above; the search is depth-first.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (says(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The upload token the screen asked for has arrived. */
    static boolean tokenReady() {
        // Both static fields must be set; either one alone does not count as ready.
        return QiNiuUpload.token != null && QiNiuUpload.web != null;
    }
}
