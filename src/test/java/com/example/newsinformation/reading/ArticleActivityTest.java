/*
 * Exercises the article screen against the test server: loading an article with its author and
 * nested comments, following it, posting comments and replies under a version check, and sharing
 * through a dialog. The private open starts the screen with a long "id" extra and returns once the
 * title is filled. Later steps wait separately for the loading layer, the comment list or a toast.
 * Server state is changed between steps through the app or directly with post, which sends the
 * logged-in user's token as another client would.
 */
package com.example.newsinformation.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;


public class ArticleActivityTest extends ReadingTestBase {

    /**
     * Waiting only for the title means comments and the loading layer may still be pending when
     * this returns, which is why some tests wait again.
     */
    private static ArticleActivity open(long id) throws Exception {
        final ArticleActivity a = start(ArticleActivity.class, longId(id));
        waitUntil(() -> text(a, R.id.title_tv).length() > 0);
        return a;
    }

    private static LinearLayout comments(ArticleActivity a) {
        return a.findViewById(R.id.comments_ll);
    }

    /**
     * A comment's replies sit in a nested layout inside that comment's own view, found by index in
     * the top-level list.
     */
    private static LinearLayout replies(ArticleActivity a, int index) {
        return comments(a).getChildAt(index).findViewById(R.id.comment_child_ll);
    }

    @Test
    public void readShowsTheArticleItsAuthorAndTheCommentTree() throws Exception {
        ArticleActivity a = open(101);
        assertEquals("2024年个人所得税综合所得汇算清缴操作指南", text(a, R.id.title_tv));
        assertEquals("1521", text(a, R.id.ll_tv)); // 1520 seed views + this one
        // The expected date uses the same pattern in the JVM's default time zone at run time, so
        // the assertion does not depend on the machine's zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1717232400000L)), text(a, R.id.data_tv));
        WebView web = a.findViewById(R.id.content_wv);
        // The body is loaded through loadDataWithBaseURL; only the presence of the summary
        // sentence in that HTML is checked.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("一文读懂汇算清缴的时间、范围和办理渠道。"));
        final LoadDataLayout page = a.findViewById(R.id.loadDataLayout);
        waitUntil(() -> page.getStatus() == LoadDataLayout.SUCCESS); // the loading layer is gone
        assertEquals("2", text(a, R.id.all_pl_tv));
        assertEquals("转载", text(a, R.id.fs_tv)); // no author
        // Two top-level comments are seeded for this article, and the second of them carries at
        // least one reply.
        assertEquals(2, comments(a).getChildCount());
        assertEquals("写得很清楚，收藏了", text(comments(a).getChildAt(0), R.id.comment_text_tv));
        assertEquals("谢谢老师！", text(replies(a, 1).getChildAt(0), R.id.comment_text_tv));

        // This article has an author, so the author's name appears and the source label changes to
        // the original marker.
        ArticleActivity byAuthor = open(113);
        assertEquals("李会计", text(byAuthor, R.id.user_name_tv));
        assertEquals("原创", text(byAuthor, R.id.fs_tv));
    }

    @Test
    public void collectDisablesTheButtonAndStaysDisabledFromTheCache() throws Exception {
        // Following requires a logged-in user, so login comes first.
        login();
        ArticleActivity a = open(113);
        final View button = a.findViewById(R.id.gz_btn);
        assertTrue(button.isEnabled());
        button.performClick();
        // The button is disabled only after the server answers, hence the wait rather than an
        // immediate check.
        waitUntil(() -> !button.isEnabled());
        assertEquals("关注成功", lastToast());
        // The followed id is saved in the state preferences as a quoted string. A fresh screen
        // reads that cache, so the button starts disabled without another click.
        waitUntil(() -> SharedPreferencesCommon.getSharedPreferencesState(RuntimeEnvironment.getApplication())
                .getString("state", "").contains("\"113\""));
        assertFalse(open(113).findViewById(R.id.gz_btn).isEnabled());
    }

    @Test
    public void aFailedReadShowsTheErrorButAFailedCollectKeepsTheArticle() throws Exception {
        // No article exists for this id, so the loading layer must switch to ERROR and the
        // server's message appears as a toast.
        final ArticleActivity missing = start(ArticleActivity.class, longId(9999));
        final LoadDataLayout missingPage = missing.findViewById(R.id.loadDataLayout);
        waitUntil(() -> missingPage.getStatus() == LoadDataLayout.ERROR);
        assertEquals("内容不存在或已删除", lastToast());

        login();
        post("/api/Article/user/collection_article", "article_id=113"); // collected elsewhere since the login
        ArticleActivity a = open(113);
        a.findViewById(R.id.gz_btn).performClick();
        // The server refuses a second follow, and the app shows that refusal as a toast.
        waitUntil(() -> "您已经关注过了".equals(lastToast()));
        // A failed follow must leave the already loaded page in SUCCESS, not switch it to the
        // error layer.
        assertEquals(LoadDataLayout.SUCCESS, ((LoadDataLayout) a.findViewById(R.id.loadDataLayout)).getStatus());
    }

    @Test
    public void commentNeedsLoginAndTextThenCommentAndReplyAreSaved() throws Exception {
        // The guest has typed text but is not logged in, so sending only shows the login prompt
        // and posts nothing.
        ArticleActivity guest = open(102);
        ((EditText) guest.findViewById(R.id.comment_et)).setText("路过");
        guest.findViewById(R.id.fb_tv).performClick();
        assertEquals("请先登录在发表评论", lastToast());

        login();
        final ArticleActivity a = open(102);
        // An empty comment box is rejected locally with a prompt before any request.
        a.findViewById(R.id.fb_tv).performClick();
        assertEquals("请输入评论内容", lastToast());
        // Runs the main looper's pending tasks, so the toast step above is fully settled before
        // the next input.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ((EditText) a.findViewById(R.id.comment_et)).setText("第一条评论");
        a.findViewById(R.id.fb_tv).performClick();
        waitUntil(() -> comments(a).getChildCount() == 1);
        // After a successful send the total reads 1 and the input box is cleared.
        assertEquals("1", text(a, R.id.all_pl_tv));
        assertEquals("", text(a, R.id.comment_et));

        // Tapping reply on the first comment aims the next send at that comment, so it lands as a
        // nested reply and the total, which counts replies, becomes 2.
        comments(a).getChildAt(0).findViewById(R.id.hf_tv).performClick();
        ((EditText) a.findViewById(R.id.comment_et)).setText("回复一下");
        a.findViewById(R.id.fb_tv).performClick();
        waitUntil(() -> replies(a, 0).getChildCount() == 1);
        assertEquals("2", text(a, R.id.all_pl_tv));

        // A fresh screen reads both entries back from the server, with the logged-in user's name
        // as the commenter.
        ArticleActivity again = open(102);
        assertEquals("第一条评论", text(comments(again).getChildAt(0), R.id.comment_text_tv));
        assertEquals("小王", text(comments(again).getChildAt(0), R.id.user_name_tv));
        assertEquals("回复一下", text(replies(again, 0).getChildAt(0), R.id.comment_text_tv));
    }

    @Test
    public void aReplyToACommentWithoutARepliesListIsSaved() throws Exception {
        login();
        // The comment array is written directly with version 0, and its only object has no replies
        // list, so the app's reply path must create one.
        post("/api/Article/wisdom/comment", "id=102&version=0&comment=" + java.net.URLEncoder.encode(
                "[{\"content\":\"好文章\",\"userName\":\"小李\",\"commentDate\":\"2024-06-03 10:00:00\"}]", "UTF-8"));
        final ArticleActivity a = open(102);
        comments(a).getChildAt(0).findViewById(R.id.hf_tv).performClick();
        ((EditText) a.findViewById(R.id.comment_et)).setText("回复一下");
        a.findViewById(R.id.fb_tv).performClick();
        waitUntil(() -> replies(a, 0).getChildCount() == 1);
        assertEquals("回复一下", text(replies(open(102), 0).getChildAt(0), R.id.comment_text_tv));
    }

    @Test
    public void aCommentOnAStaleVersionIsRefused() throws Exception {
        login();
        final ArticleActivity a = open(102);
        ((EditText) a.findViewById(R.id.comment_et)).setText("我的评论");
        // clicks reads the view count of the first search result for a fixed word, which this test
        // uses as article 102's counter. A change shows that the app has re-read the article after
        // the send tap.
        final int seen = clicks();
        a.findViewById(R.id.fb_tv).performClick();
        // the app first reads the article again (that counts a view) ...
        long end = System.currentTimeMillis() + 15000;
        // Polls every 10 ms for up to 15 seconds; on timeout the test carries on and fails later
        // instead of here.
        while (clicks() == seen && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // ... and before it sends its comment, someone else's comment lands
        assertTrue(post("/api/Article/wisdom/comment", "id=102&version=0&comment="
                + java.net.URLEncoder.encode("[{\"content\":\"抢先\",\"chuld\":[]}]", "UTF-8")).contains("\"code\":200"));
        // The competing post got code 200 and moved the article on, so the app's comment carries a
        // stale version; it must show the retry toast and add nothing, leaving the total at "0".
        waitUntil(() -> "评论失败，请重试".equals(lastToast()));
        assertEquals(0, comments(a).getChildCount());
        assertEquals("0", text(a, R.id.all_pl_tv));
    }

    @Test
    public void shareGoesThroughTheDialogToTheWeChatSdk() throws Exception {
        ArticleActivity a = open(101);
        // The share button opens a dialog, and the latest dialog shown is that sheet.
        a.findViewById(R.id.fx_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.fx_wx_iv).performClick();
        // With no messaging app installed, the sheet only shows the not-installed toast.
        assertEquals("您还未安装微信客户端", lastToast());

        // Registers a package under that name with the shadow package manager, so the installed
        // check passes on the next tap.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Clearing the shared static api forces it to be built again after the install instead of
        // reusing the earlier instance.
        TabActivity.api = null;
        sheet.findViewById(R.id.fx_qq_iv).performClick();
        Intent sent = started(a);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The checked extras are the fields the SDK serialises into the request intent: page URL,
        // title and target scene.
        assertEquals("http://news.example/share/index.html?id=101", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("2024年个人所得税综合所得汇算清缴操作指南", sent.getStringExtra("_wxobject_title"));
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)); // 朋友圈
    }

    private static int clicks() throws Exception {
        String json = post("/api/Article/index/search", "word=" + java.net.URLEncoder.encode("增值税减免", "UTF-8"));
        // Gson maps a JSON object to a Map whose numbers are Doubles, hence the Double cast and
        // intValue.
        Map row = (Map) ((java.util.List) new Gson().fromJson(json, Map.class).get("data")).get(0);
        return ((Double) row.get("click")).intValue();
    }
}
