/*
 * Robolectric tests for the personal list screens: browsing history, collections, my questions,
 * recommended users, the invitation team and the share poster. Each test logs in, creates server
 * data with api calls made as a phone-number user, opens the activity and waits for its
 * RecyclerView to reach a row count before checking texts, visibilities or the intent a tap
 * starts. Paging is checked by waiting for a first page of ten rows, then calling loadMore until
 * the full count arrives. Several tests rebind one ViewHolder to different rows with holder and
 * bind, so per-row state must not leak through recycling. Others pull or refresh before the first
 * reply arrives and check that the list still ends correct.
 */
package com.example.newsinformation.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.MyCollectActivity;
import com.example.newsinformation.activity.my.MyHistoryActivity;
import com.example.newsinformation.activity.my.MyQuestionsActivity;
import com.example.newsinformation.activity.my.MyRecommendActivity;
import com.example.newsinformation.activity.my.MyShareActivity;
import com.example.newsinformation.activity.my.MyTeamActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.io.File;

public class MyListsTest extends MyTestBase {

    /**
     * Reduces the started component to its simple class name. The greedy pattern drops everything
     * through the last dot, so a short name such as .activity.ArticleActivity becomes
     * ArticleActivity.
     */
    private static String shortName(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Ten more users register with my invitation code (seed user 4 already did). */
    private static void inviteTen() throws Exception {
        // i runs from 10 to 19, giving the ten phones 13900000010 to 13900000019, each registered
        // with code QS1. With seed user 4 that makes eleven invited users, one more than the first
        // page of ten.
        for (int i = 10; i < 20; i++) {
            registerInvited("139000000" + i, "QS1");
        }
    }

    @Test
    public void historyListsViewsAndDeletesTheSelectedOnes() throws Exception {
        login();
        String me = "13800000001";
        // Viewing items creates one history entry of each kind: article 113, video 151, question
        // 161 through the article endpoint, and file 182 through file_info with its own file_id
        // key.
        api(me, "/api/Article/index/article", "id", "113");
        api(me, "/api/Article/index/video_info", "id", "151");
        api(me, "/api/Article/index/article", "id", "161");
        api(me, "/api/Article/index/file_info", "file_id", "182");
        MyHistoryActivity history = open(MyHistoryActivity.class);
        RecyclerView rows = rv(history.getWindow().getDecorView(), R.id.data_rv);
        waitRows(rows, 4);
        // Every type label must appear, so the four entries cannot all be shown under one type.
        assertTrue(texts(rows).contains("文章") && texts(rows).contains("视频") && texts(rows).contains("问答")
                && texts(rows).contains("文件"));
        // Outside edit mode, a tap on the content area opens the entry, and the intent carries the
        // id as a long extra.
        click(row(rows, "专家说").findViewById(R.id.content_ll));
        Intent article = started(history);
        assertEquals("ArticleActivity", shortName(article));
        assertEquals(113L, article.getLongExtra("id", 0));

        // base_nav_right switches into edit mode, which must reveal both the delete bar and each
        // row's checkbox area.
        click(history.findViewById(R.id.base_nav_right));
        assertEquals(View.VISIBLE, history.findViewById(R.id.del_tv).getVisibility());
        assertEquals(View.VISIBLE, row(rows, "专家说").findViewById(R.id.action_ll).getVisibility());
        // Two of the four rows are ticked, so after the delete exactly the other two must remain,
        // the video among them.
        click(row(rows, "专家说").findViewById(R.id.action_cb));
        click(row(rows, "房屋租赁合同范本").findViewById(R.id.action_cb));
        click(history.findViewById(R.id.del_tv));
        waitUntil(() -> "删除成功".equals(lastToast()));
        // The list is fetched again from the decor view before counting, so the count comes from
        // whatever view holds data_rv after the delete.
        waitRows(rows = rv(history.getWindow().getDecorView(), R.id.data_rv), 2);
        assertTrue(!texts(rows).contains("专家说") && texts(rows).contains("三分钟看懂个税汇算"));
        // Deleting also ends edit mode, so the delete bar is hidden again.
        assertEquals(View.GONE, history.findViewById(R.id.del_tv).getVisibility());
    }

    @Test
    public void aReusedHistoryRowShowsItsOwnCheckAndTheEditMode() throws Exception {
        login();
        api("13800000001", "/api/Article/index/article", "id", "113");
        api("13800000001", "/api/Article/index/video_info", "id", "151");
        MyHistoryActivity history = open(MyHistoryActivity.class);
        RecyclerView rows = rv(history.getWindow().getDecorView(), R.id.data_rv);
        waitRows(rows, 2);
        // One holder is rebound to each title in turn, the way recycling would reuse it. A tick
        // made while it shows 专家说 must not appear when it shows the video.
        RecyclerView.ViewHolder reused = holder(rows);
        click(bind(rows, reused, "专家说").findViewById(R.id.action_cb));
        assertFalse(((CheckBox) bind(rows, reused, "三分钟看懂个税汇算").findViewById(R.id.action_cb)).isChecked());
        // Edit mode is entered after the tick. Rebinding to 专家说 must then show both the remembered
        // tick and the visible checkbox area.
        click(history.findViewById(R.id.base_nav_right));
        View article = bind(rows, reused, "专家说");
        assertTrue(((CheckBox) article.findViewById(R.id.action_cb)).isChecked());
        assertEquals(View.VISIBLE, article.findViewById(R.id.action_ll).getVisibility());
    }

    @Test
    public void collectionRowsShowOnlyTheirOwnSectionAndSurviveARefresh() throws Exception {
        login();
        // Four collections of different kinds: video 151, article 113, question 161 and file 182.
        for (String id : "151,113,161,182".split(",")) {
            api("13800000001", "/api/Article/user/collection_article", "article_id", id);
        }
        pullUpBeforeTheFirstPage(MyCollectActivity.class);
        MyCollectActivity collect = open(MyCollectActivity.class);
        RecyclerView rows = rv(collect.getWindow().getDecorView(), R.id.collect_rv);
        waitRows(rows, 4);
        RecyclerView.ViewHolder reused = holder(rows);
        for (String title : new String[]{"三分钟看懂个税汇算", "专家说", "年终奖单独计税", "房屋租赁合同范本"}) {
            View row = bind(rows, reused, title);
            int shown = 0;
            // Each row layout holds three section lines. For every title exactly one of them must
            // be visible, so a reused holder never keeps the previous row's section.
            for (int id : new int[]{R.id.advertising1_line, R.id.advertising4_line, R.id.advertising5_line}) {
                shown += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals(title, 1, shown);
        }
        // back from an article while a pull-down has the list cleared
        click(row(rows, "专家说").findViewById(R.id.advertising1_line));
        // The intent the click started is kept and later handed back through receiveResult as the
        // finished request.
        Intent article = started(collect);
        ((SmartRefreshLayout) collect.findViewById(R.id.refreshLayout)).autoRefresh();
        // The article's cancelled result arrives while autoRefresh is running. The list must still
        // end at exactly four rows.
        shadowOf(collect).receiveResult(article, Activity.RESULT_CANCELED, null);
        waitRows(rows, 4);
    }

    @Test
    public void collectionsShowTypedRowsPageByPage() throws Exception {
        login();
        // Thirteen collections: ids 101 to 110 plus the video, question and file. The first page
        // holds ten rows, and a load-more brings the total to 13.
        for (String id : "101,102,103,104,105,106,107,108,109,110,151,161,182".split(",")) {
            api("13800000001", "/api/Article/user/collection_article", "article_id", id);
        }
        MyCollectActivity collect = open(MyCollectActivity.class);
        RecyclerView rows = rv(collect.getWindow().getDecorView(), R.id.collect_rv);
        waitRows(rows, 10);
        // Each kind opens its own screen from its own section line: the video from
        // advertising4_line, the question from advertising5_line, and the file from
        // advertising1_line, which also carries the 文件 label.
        click(row(rows, "三分钟看懂个税汇算").findViewById(R.id.advertising4_line));
        assertEquals("VideoDetailsActivity", startedClass(collect));
        click(row(rows, "年终奖单独计税").findViewById(R.id.advertising5_line));
        assertEquals("WdDetailsActivity", startedClass(collect));
        View file = row(rows, "房屋租赁合同范本");
        assertEquals("文件", text(file, R.id.type_text_tv).getText().toString());
        click(file.findViewById(R.id.advertising1_line));
        assertEquals("ProtocolTempActivity", startedClass(collect));
        // After the second page all 13 rows are present, and the 文章 label appears among them.
        loadMore(collect.findViewById(R.id.refreshLayout), rows, 13);
        assertTrue(texts(rows).contains("文章"));
    }

    @Test
    public void myQuestionsOpenAndEdit() throws Exception {
        login();
        MyQuestionsActivity questions = open(MyQuestionsActivity.class);
        RecyclerView rows = rv(questions.getWindow().getDecorView(), R.id.query_rv);
        // The logged-in user has three questions. 年终奖单独计税 is question 161.
        waitRows(rows, 3);
        View row = row(rows, "年终奖单独计税");
        click(row.findViewById(R.id.wd_ll));
        Intent open = started(questions);
        assertEquals("WdDetailsActivity", shortName(open));
        assertEquals(161L, open.getLongExtra("id", 0));
        // The edit link on the same row opens the editor with the same id, separate from the wd_ll
        // tap above.
        click(row.findViewById(R.id.wd_edit_tv));
        Intent edit = started(questions);
        assertEquals("WdIssueActivity", shortName(edit));
        assertEquals(161L, edit.getLongExtra("id", 0));
    }

    @Test
    public void pullingUpBeforeTheFirstPageArrivesLeavesTheListsWorking() throws Exception {
        login();
        Activity[] lists = new Activity[3];
        // While serverLock() is held, all three lists are opened and pulled up, so each load-more
        // starts before its first page has arrived. After the lock is released, each list must
        // still reach its normal first-page count.
        synchronized (serverLock()) {
            lists[0] = open(MyQuestionsActivity.class);
            lists[1] = open(MyRecommendActivity.class);
            lists[2] = open(MyTeamActivity.class);
            for (Activity list : lists) {
                ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
            }
        }
        waitRows(rv(lists[0].getWindow().getDecorView(), R.id.query_rv), 3);
        waitRows(rv(lists[1].getWindow().getDecorView(), R.id.data_rv), 1);
        waitRows(rv(lists[2].getWindow().getDecorView(), R.id.data_rv), 1);
    }

    @Test
    public void myQuestionsScrolledIntoViewShowTheirReplies() throws Exception {
        login();
        for (int i = 1; i <= 7; i++) {
            // Seven new questions without replies join the three existing ones, giving the ten
            // rows waited for below.
            api("13800000001", "/api/Article/wisdom/edit_question", "title", "新问题" + i, "content", "内容");
        }
        MyQuestionsActivity questions = open(MyQuestionsActivity.class);
        RecyclerView rows = rv(questions.getWindow().getDecorView(), R.id.query_rv);
        waitRows(rows, 10);
        // Measuring and laying out at 800 by 600 gives the RecyclerView a real viewport. Scrolling
        // then reuses holders instead of binding every row at once.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 600);
        rows.scrollBy(0, 100000);   // the rows of the new questions, without replies, are reused below
        // A reply text of an older question must appear even though its row is bound into a holder
        // last used for a question without replies.
        assertTrue(texts(rows).contains("实际税负5%"));
    }

    @Test
    public void recommendedUsersArePaged() throws Exception {
        login();
        inviteTen();
        MyRecommendActivity recommend = open(MyRecommendActivity.class);
        RecyclerView rows = rv(recommend.getWindow().getDecorView(), R.id.data_rv);
        waitRows(rows, 10);
        // Invited users are listed with name and phone, so phone 13900000019 shows as 用户0019. The
        // earlier invitee 陈晓 arrives only with the second page.
        assertTrue(texts(rows).contains("用户0019\n13900000019"));
        loadMore(recommend.findViewById(R.id.refreshLayout), rows, 11);
        assertTrue(texts(rows).contains("陈晓"));
    }

    @Test
    public void teamShowsTheCodeAndInvitedUsersPageByPage() throws Exception {
        login();
        inviteTen();
        MyTeamActivity team = open(MyTeamActivity.class);
        RecyclerView rows = rv(team.getWindow().getDecorView(), R.id.data_rv);
        waitRows(rows, 10);
        // The team page shows the user's own invitation code, and each invited user shows with a
        // +50 entry.
        assertEquals("QS1", text(team, R.id.yqm_tv));
        assertTrue(texts(rows).contains("用户0019") && texts(rows).contains("+50"));
        loadMore(team.findViewById(R.id.refreshLayout), rows, 11);
        assertTrue(texts(rows).contains("陈晓"));
    }

    @Test
    public void sharePosterShowsTheQrCodeAndSavesToAFile() throws Exception {
        login();
        MyShareActivity share = open(MyShareActivity.class);
        ImageView qr = (ImageView) share.findViewById(R.id.code_iv);
        // The code text and the QR image are both filled asynchronously, so the test waits for
        // both before saving.
        waitUntil(() -> "QS1".equals(text(share, R.id.yqm_code_tv)) && qr.getDrawable() != null);
        click(share.findViewById(R.id.save_btn));
        assertEquals("保存成功", lastToast());
        // The poster must be written as exactly one non-empty .jpg in the public Pictures
        // directory.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }
}
