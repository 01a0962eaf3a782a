/*
 * Opens the protocol screen once for each agreement name and checks its fixed toolbar title. It
 * also checks that the web view shows exactly the HTML the server returns for that name. The
 * expected HTML is fetched in the test through the same get_agreement_info call, so no seed
 * content is copied here.
 */
package com.example.newsinformation.reading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ProtocolActivity;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Map;

public class ProtocolActivityTest extends ReadingTestBase {

    @Test
    public void eachPageShowsItsTitleAndTheServersHtml() throws Exception {
        // Each pair is the ename extra and the toolbar title it must produce.
        String[][] pages = {{"site", "企事慧站点协议"}, {"member", "企事慧用户协议"}, {"author", "企事慧专家协议"},
                {"download", "下载手册"}, {"upload", "上传手册"}, {"integral", "积分规则"}, {"privacy", "隐私服务"}};
        for (String[] page : pages) {
            Bundle extras = new Bundle();
            extras.putString("ename", page[0]);
            ProtocolActivity a = start(ProtocolActivity.class, extras);
            final WebView web = a.findViewById(R.id.content_wv);
            // The HTML arrives asynchronously, so the wait is for the web view's first
            // loadDataWithBaseURL.
            waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertEquals(page[1], text(a, R.id.base_toolbar_title));
            Map reply = new Gson().fromJson(post("/api/api/get_agreement_info", "ename=" + page[0]), Map.class);
            // Equality is exact, so the screen must pass the server's content through unchanged.
            assertEquals(((Map) reply.get("data")).get("content"), shadowOf(web).getLastLoadDataWithBaseURL().data);
            assertEquals(LoadDataLayout.SUCCESS, ((LoadDataLayout) a.findViewById(R.id.loadDataLayout)).getStatus());
        }
    }
}
