/*
 * Edits the signed-in user's profile on MyInfoActivity: nickname, email and avatar, a failing
 * avatar upload, and the bound phone. profile() hands over the screen only after it has fetched an
 * upload token. pickAvatar writes a real picture to the device, runs it through the image picker
 * and waits for the upload dialog to close. The tests then submit and compare the stored user
 * preferences and, for the avatar, the bytes the stub server serves back.
 */
package com.example.newsinformation.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.MyInfoActivity;
import com.example.newsinformation.activity.my.myinfo.MyBindPhoneActivity;
import com.example.newsinformation.utils.qn.QiNiuUpload;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

public class ProfileTest extends AccountTestBase {

    private MyInfoActivity profile() throws Exception {
        login();
        // The token is a static field, so it is cleared first. Otherwise a token left from an
        // earlier screen would satisfy the wait before this screen's own request had finished.
        QiNiuUpload.token = null;
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        waitUntil(() -> QiNiuUpload.token != null);
        return info;
    }

    /** Picks a picture for the avatar and waits for its upload to end; returns the picture. */
    private static File pickAvatar(MyInfoActivity info) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The picture goes into the public Pictures directory so the picker lists it, at index 0
        // as the click below assumes.
        dir.mkdirs();
        File png = new File(dir, "me.png");
        try (InputStream in = new URL(StubServer.baseUrl() + "/files/avatar-2.png").openStream()) {
            Files.write(png.toPath(), in.readAllBytes());
        }
        tap(info, R.id.update_tx_tv);
        ImageGridActivity picker = follow(info, ImageGridActivity.class);
        picker.onImageClick(0);
        // The picker's result is handed to MyInfoActivity by hand, because Robolectric does not
        // pass results between activities on its own.
        shadowOf(info).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload runs behind a dialog; the dialog closing marks the end, whether the upload
        // worked or not.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return png;
    }

    @Test
    public void changeNicknameEmailAndAvatar() throws Exception {
        MyInfoActivity info = profile();
        type(info, R.id.nc_et, "小王二号");
        type(info, R.id.email_et, "wang2@mail.example");
        File png = pickAvatar(info);

        tap(info, R.id.submit_btn);
        final SharedPreferences user = userPrefs();
        waitUntil(() -> "小王二号".equals(user.getString("userinfo_nickname", "")));
        assertEquals("修改成功", lastToast());
        assertEquals("wang2@mail.example", user.getString("userinfo_email", ""));
        String avatar = user.getString("userinfo_avatar", "");
        // The avatar URL must point into the stub server's image store. indexOf("/image/") + 7
        // keeps the path up to and including "/image/".
        assertEquals(StubServer.baseUrl() + "/qiniu/image/", avatar.substring(0, avatar.indexOf("/image/") + 7));
        try (InputStream in = new URL(avatar).openStream()) {
            // Downloading the stored avatar must return exactly the bytes of the picked file.
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aFailedAvatarUploadKeepsTheOldAvatarAndTheApp() throws Exception {
        String upload = System.getProperty("news.upload");
        // Port 1 on the loopback address refuses connections, so the avatar upload cannot reach a
        // server.
        System.setProperty("news.upload", "http://127.0.0.1:1");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions escaping background threads are collected instead of ending the run, so the
        // test can assert there were none.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MyInfoActivity info = profile();
            String avatar = userPrefs().getString("userinfo_avatar", "");
            pickAvatar(info);
            type(info, R.id.nc_et, "小王二号");
            tap(info, R.id.submit_btn);
            waitUntil(() -> "小王二号".equals(userPrefs().getString("userinfo_nickname", "")));
            // The nickname still saves, while the avatar preference keeps the value read before
            // the failed upload.
            assertEquals(avatar, userPrefs().getString("userinfo_avatar", ""));
            assertEquals("[]", crashes.toString());
        } finally {
            // Restoring in finally keeps the unreachable upload address and the collecting handler
            // out of later tests.
            System.setProperty("news.upload", upload);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        MyInfoActivity info = profile();
        tap(info, R.id.phone_tv);
        MyBindPhoneActivity bind = follow(info, MyBindPhoneActivity.class);
        // The profile screen passes flag "2" when changing the phone; the WeChat flow passes "1".
        assertEquals("2", bind.getIntent().getStringExtra("flag"));
        type(bind, R.id.phone_et, "13900000008");
        tap(bind, R.id.send_code);
        type(bind, R.id.code_et, smsCode("13900000008"));
        tap(bind, R.id.submit_btn);
        waitFinishing(bind);
        assertEquals("13900000008", userPrefs().getString("userinfo_phone", ""));

        // Handing back the bind screen's result makes the profile screen show the new phone in
        // phone_tv.
        shadowOf(info).receiveResult(bind.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("13900000008", ((TextView) info.findViewById(R.id.phone_tv)).getText().toString());
    }
}
