/*
 * Publishes a picked video file with a cover, title, brief and label, stepping through client-side
 * and server-side rejections first. It then checks the stored record for the uploaded video and
 * cover URLs.
 */
package com.example.newsinformation.qaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.qaa.WdIssueVideoActivity;
import com.example.newsinformation.activity.qaa.WdVideoActionActivity;
import com.example.newsinformation.utils.qn.QiNiuUpload;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.server.StubServer;

public class WdIssueVideoActivityTest extends ServerTestBase {

    @Test
    public void publishesAPickedVideoWithCoverTitleBriefAndLabels() throws Exception {
        login();
        // The static upload token is cleared so the wait for tokenReady below tracks this screen's
        // own fetch.
        QiNiuUpload.token = null;
        // Pick.file supplies the clip in the movies directory, and its absolute path is handed to
        // the screen as the path extra.
        String path = Pick.file(Environment.DIRECTORY_MOVIES, "clip.mp4").getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdIssueVideoActivity.class).putExtra("path", path);
        final WdIssueVideoActivity a = Robolectric.buildActivity(WdIssueVideoActivity.class, intent).setup().visible().get();
        waitUntil(Pick::tokenReady);
        Pick.image(a, a.findViewById(R.id.fm_iv));
        waitUntil(() -> !Pick.busy());
        a.findViewById(R.id.base_nav_right).performClick();
        // With no title, publishing stops at a local toast and the busy state clears.
        waitUntil(() -> "请输入标题".equals(lastToast()) && !Pick.busy());
        ((EditText) a.findViewById(R.id.title_et)).setText("  ");
        ((EditText) a.findViewById(R.id.context_et)).setText("三分钟看懂");
        ((EditText) a.findViewById(R.id.label_et)).setText("个税");
        a.findViewById(R.id.add_label_tv).performClick();
        // A title of two spaces gets past the local check. The server rejection that follows must
        // leave the screen open for another attempt.
        a.findViewById(R.id.base_nav_right).performClick();
        waitUntil(() -> !Pick.busy()); // the server refuses a blank title; the form is free again
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.title_et)).setText("个税汇算三步走");
        a.findViewById(R.id.base_nav_right).performClick();
        waitUntil(() -> a.isFinishing() && "发布成功".equals(lastToast()));
        Map video = Server.newest("13800000001", 1);
        assertEquals("个税汇算三步走", video.get("title"));
        assertEquals("三分钟看懂", video.get("brief"));
        assertEquals("个税", video.get("label"));
        // The video is uploaded under the media path and the cover under the image path.
        assertTrue(video.get("video").toString().startsWith(StubServer.baseUrl() + "/qiniu/media/"));
        assertTrue(video.get("image").toString().startsWith(StubServer.baseUrl() + "/qiniu/image/"));
    }

    @Test
    public void theVideoActionScreenOpens() {
        // This only checks that the screen goes through setup without finishing itself.
        assertFalse(Robolectric.buildActivity(WdVideoActionActivity.class).setup().get().isFinishing());
    }
}
