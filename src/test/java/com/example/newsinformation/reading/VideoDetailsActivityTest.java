/*
 * Robolectric tests drive VideoDetailsActivity against the stub server. Each test opens a video by
 * id, clicks views, and checks the shown texts, the toasts, the Intent started for the next screen
 * and the result Intent left for the caller. Saved comments and replies are checked by opening the
 * same video again, which shows what the server kept. Tests that need a user call login() before
 * opening the page, and some post to the server first to set up a state the page then meets. The
 * last test runs offline to reach the failed-load path.
 */
package com.example.newsinformation.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.VideoDetailsActivity;
import com.ganxin.library.LoadDataLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jzvd.JZVideoPlayerStandard;
import stub.server.StubServer;

public class VideoDetailsActivityTest extends ReadingTestBase {

    /**
     * Returns only once both the title and the related-videos grid are filled, so assertions never
     * see a half-loaded page. The offline test calls start() itself, because there the page ends
     * in ERROR and never fills.
     */
    private static VideoDetailsActivity open(long id) throws Exception {
        final VideoDetailsActivity a = start(VideoDetailsActivity.class, longId(id));
        waitUntil(() -> text(a, R.id.video_title_tv).length() > 0 && count(a.findViewById(R.id.vodeo_rv)) > 0);
        return a;
    }

    private static LinearLayout comments(VideoDetailsActivity a) {
        return a.findViewById(R.id.comments_ll);
    }

    @Test
    public void watchSetsUpThePlayerAndShowsTheVideosDetails() throws Exception {
        VideoDetailsActivity a = open(151);
        final JZVideoPlayerStandard player = a.findViewById(R.id.player_list_video);
        assertEquals(StubServer.baseUrl() + "/files/video-151.mp4", player.getCurrentUrl());
        assertEquals("三分钟看懂个税汇算", player.titleTextView.getText().toString());
        // The thumbnail arrives later than the title, so its drawable is waited for rather than
        // asserted at once.
        waitUntil(() -> player.thumbImageView.getDrawable() != null);
        assertEquals("三分钟看懂个税汇算", text(a, R.id.video_title_tv));
        // The expected date is formatted in the default time zone from the same millisecond value,
        // so the check holds whatever zone the test machine uses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1717185600000L)), text(a, R.id.create_date_tv));
        assertEquals("动画讲解个税汇算清缴的流程。", text(a, R.id.jj_tv));
        assertEquals("1", text(a, R.id.pl_count_tv));
        assertEquals("李会计", text(a, R.id.user_name_tv));
        assertEquals("讲得很好", text(comments(a).getChildAt(0), R.id.comment_text_tv));
        // Opening a second video inside this test covers the fallback name shown when a video has
        // no author.
        assertEquals("管理员人员", text(open(154), R.id.user_name_tv)); // no author
    }

    @Test
    public void relatedVideosGridOpensTheTappedVideoInsteadOfThisOne() throws Exception {
        VideoDetailsActivity a = open(151);
        RecyclerView grid = a.findViewById(R.id.vodeo_rv);
        // Video 151 has four related videos; row 1 is video 152, which is shown by its title here
        // and by the id extra read below.
        assertEquals(4, count(grid));
        View second = row(grid, 1);
        assertEquals("新会计准则收入确认五步法", text(second, R.id.title_tv));
        // The click goes to the item_content view inside the row, not to the row itself.
        second.findViewById(R.id.item_content).performClick();
        Intent next = started(a);
        assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 means a missing id extra fails the check instead of throwing.
        assertEquals(152L, next.getLongExtra("id", 0));
        assertTrue(a.isFinishing());
        // the screen that opened this one still gets its result
        assertEquals("1.0", shadowOf(a).getResultIntent().getStringExtra("browse"));
    }

    @Test
    public void followDisablesTheButton() throws Exception {
        login();
        VideoDetailsActivity a = open(152);
        final View follow = a.findViewById(R.id.gz_tv);
        follow.performClick();
        // The follow request answers later, so the test waits for the button to turn disabled.
        waitUntil(() -> !follow.isEnabled());
        assertEquals("关注成功", lastToast());
    }

    @Test
    public void aFailedFollowKeepsTheVideoPage() throws Exception {
        login();
        post("/api/Article/user/collection_article", "article_id=152"); // followed elsewhere since the login
        VideoDetailsActivity a = open(152);
        a.findViewById(R.id.gz_tv).performClick();
        waitUntil(() -> "您已经关注过了".equals(lastToast()));
        // After the refused follow the load layout must still be on SUCCESS, so the video content
        // stays visible instead of the error view.
        assertEquals(LoadDataLayout.SUCCESS, ((LoadDataLayout) a.findViewById(R.id.loadDataLayout)).getStatus());
    }

    @Test
    public void commentAndReplyAreAddedAndSaved() throws Exception {
        // This guest page is opened before login(). The click is refused on the device and the
        // toast is checked at once, with no wait.
        VideoDetailsActivity guest = open(152);
        ((EditText) guest.findViewById(R.id.comment_et)).setText("路过");
        guest.findViewById(R.id.fb_tv).performClick();
        assertEquals("请先登录在发表评论", lastToast());

        login();
        final VideoDetailsActivity a = open(152);
        ((EditText) a.findViewById(R.id.comment_et)).setText("学到了");
        a.findViewById(R.id.fb_tv).performClick();
        // Video 152 starts with one comment, so two rows and a count of "2" show that the new
        // comment was appended and counted.
        waitUntil(() -> comments(a).getChildCount() == 2);
        assertEquals("2", text(a, R.id.pl_count_tv));

        // Tapping the reply view of comment 0 makes the next send a reply to that comment, which
        // should appear in its comment_child_ll.
        comments(a).getChildAt(0).findViewById(R.id.hf_tv).performClick();
        ((EditText) a.findViewById(R.id.comment_et)).setText("同意");
        a.findViewById(R.id.fb_tv).performClick();
        final LinearLayout replies = comments(a).getChildAt(0).findViewById(R.id.comment_child_ll);
        waitUntil(() -> replies.getChildCount() == 1);

        // A fresh page reloads from the server. The new comment sits at index 1, after the one
        // already there, and the reply sits under comment 0.
        VideoDetailsActivity again = open(152);
        assertEquals("学到了", text(comments(again).getChildAt(1), R.id.comment_text_tv));
        LinearLayout saved = comments(again).getChildAt(0).findViewById(R.id.comment_child_ll);
        assertEquals("同意", text(saved.getChildAt(0), R.id.comment_text_tv));
    }

    @Test
    public void panesSwitchAndBackReturnsTheCommentCount() throws Exception {
        VideoDetailsActivity a = open(151);
        View videoPane = a.findViewById(R.id.video_content_ll);
        View commentPane = a.findViewById(R.id.comment_content_ll);
        a.findViewById(R.id.comment_ll).performClick();
        assertEquals(View.GONE, videoPane.getVisibility());
        assertEquals(View.VISIBLE, commentPane.getVisibility());
        // Runs the main-thread work left pending by the first switch before switching back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.video_ll).performClick();
        assertEquals(View.VISIBLE, videoPane.getVisibility());
        assertEquals(View.GONE, commentPane.getVisibility());

        // Leaving with back must still set the result Intent with browse "1.0", as the finish
        // after a related-video tap does.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNotNull(shadowOf(a).getResultIntent());
        assertEquals("1.0", shadowOf(a).getResultIntent().getStringExtra("browse"));
    }

    @Test
    public void aReplyToACommentWithoutARepliesListIsAddedAndSaved() throws Exception {
        login();
        // Video 153 gets a single comment whose JSON has no replies field, which is the case this
        // test covers.
        post("/api/Article/wisdom/comment", "id=153&version=0&comment=" + URLEncoder.encode(
                "[{\"content\":\"好视频\",\"userName\":\"小李\",\"commentDate\":\"2024-06-03 10:00:00\"}]", "UTF-8"));
        final VideoDetailsActivity a = open(153);
        comments(a).getChildAt(0).findViewById(R.id.hf_tv).performClick();
        ((EditText) a.findViewById(R.id.comment_et)).setText("同意");
        a.findViewById(R.id.fb_tv).performClick();
        final LinearLayout replies = comments(a).getChildAt(0).findViewById(R.id.comment_child_ll);
        waitUntil(() -> replies.getChildCount() == 1);
        LinearLayout saved = comments(open(153)).getChildAt(0).findViewById(R.id.comment_child_ll);
        assertEquals("同意", text(saved.getChildAt(0), R.id.comment_text_tv));
    }

    @Test
    public void pullingUpAfterTheVideosFailedToLoadEndsTheLoad() throws Exception {
        offline(() -> {
            VideoDetailsActivity a = start(VideoDetailsActivity.class, longId(151));
            final LoadDataLayout page = a.findViewById(R.id.loadDataLayout);
            // Offline, the first load must reach ERROR before the load-more gesture is tried.
            waitUntil(() -> page.getStatus() == LoadDataLayout.ERROR);
            SmartRefreshLayout more = a.findViewById(R.id.refreshLayout);
            more.autoLoadMore();
            // The load-more must be ended, not left spinning, and must not be marked as having no
            // more data.
            assertTrue(!more.isLoading() && !more.isNoMoreData());
        });
    }
}
