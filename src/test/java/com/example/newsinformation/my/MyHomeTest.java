/*
 * Robolectric tests for MyHomeActivity, the user's own home page, whose five ViewPager tabs are
 * MyCommonFragment pages told apart by their "index" argument. tab() shows a tab and waits for its
 * rows. reuse() binds a chosen row into a shared holder, as a recycled row would be. The tests
 * cover the counters, the screen each row type opens, state leaking between reused rows, pulls
 * made before a page answers, edit and delete, the image preview and its loader, and the header
 * publish menu with its 30MB video limit.
 */
package com.example.newsinformation.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.MyHomeActivity;
import com.example.newsinformation.fragment.my.MyCommonFragment;
import com.example.newsinformation.plug.TestImageLoader;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stub.server.StubServer;

public class MyHomeTest extends MyTestBase {

    /** Shows tab i and waits for its n rows. */
    private static RecyclerView tab(MyHomeActivity home, int i, int n) throws Exception {
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(i, false);
        // Idling lets the pager attach and create the fragment for the newly shown page before the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Fragments come back from the manager in no page order, so each is matched by its
            // "index" argument, a String.
            if (f instanceof MyCommonFragment && String.valueOf(i).equals(f.getArguments().getString("index"))) {
                RecyclerView rv = rv(f.getView(), R.id.my_rv);
                waitRows(rv, n);
                return rv;
            }
        }
        throw new AssertionError("no tab " + i);
    }

    /**
     * The counters load after the screen opens, so the test first waits for the article count. The
     * other three counters are then read together as "1/2/0".
     */
    @Test
    public void countersAndFiveTabsWhoseRowsOpenTheirScreens() throws Exception {
        login();
        MyHomeActivity home = open(MyHomeActivity.class);
        waitUntil(() -> "4".equals(text(home, R.id.wzs_tv)));
        assertEquals("1/2/0", text(home, R.id.gzs_tv) + "/" + text(home, R.id.fss_tv) + "/" + text(home, R.id.hzs_tv));

        // 全部: mine and the followed expert's; an article row opens the article
        click(row(tab(home, 0, 8), "专家说：企业如何合规").findViewById(R.id.wz_ll));
        Intent article = started(home);
        // The regex keeps only the text after the last dot, so ".x.ArticleActivity" becomes
        // "ArticleActivity".
        assertEquals("ArticleActivity", article.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(113L, article.getLongExtra("id", 0));
        // 动态: only my own croak
        assertTrue(texts(tab(home, 1, 1)).contains("终于搞定了个税汇算"));
        // Tabs 2, 3 and 4 are expected to hold 2, 3 and 1 rows. Their rows open a video, a
        // question and an article.
        click(row(tab(home, 2, 2), "三分钟看懂个税汇算").findViewById(R.id.sp_ll));
        assertEquals("VideoDetailsActivity", startedClass(home));
        click(row(tab(home, 3, 3), "年终奖单独计税").findViewById(R.id.wd_ll));
        assertEquals("WdDetailsActivity", startedClass(home));
        click(row(tab(home, 4, 1), "专家说").findViewById(R.id.wz_ll));
        assertEquals("ArticleActivity", startedClass(home));
    }

    /** Binds the row showing that text into the holder, as the list does when it reuses a row. */
    private static View reuse(RecyclerView rv, RecyclerView.ViewHolder holder, String text) {
        // The loop has no upper bound, so the text must appear in some row. Each candidate is
        // bound into a fresh holder so that the search leaves the caller's holder untouched.
        for (int i = 0; ; i++) {
            RecyclerView.ViewHolder fresh = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(fresh, i);
            if (texts(fresh.itemView).contains(text)) {
                // Only the matching position is bound into the shared holder. Its views therefore
                // still carry whatever the previous reuse call left in them.
                rv.getAdapter().bindViewHolder(holder, i);
                return holder.itemView;
            }
        }
    }

    @Test
    public void aReusedRowShowsWhatItsOwnItemHas() throws Exception {
        login();
        // An unanswered question is added, so tab 0 grows from 8 to 9 rows.
        api("13800000001", "/api/Article/wisdom/edit_question", "title", "还没有回答的问题", "content", "内容");
        MyHomeActivity home = open(MyHomeActivity.class);
        RecyclerView all = tab(home, 0, 9);
        RecyclerView.ViewHolder holder = all.getAdapter().createViewHolder(all, 0);
        // This first fills the holder with the unanswered question. The answered row bound next
        // must show its comment and date blocks again.
        reuse(all, holder, "还没有回答的问题");
        View answered = reuse(all, holder, "年终奖单独计税");
        assertEquals(View.VISIBLE, answered.findViewById(R.id.comment_ll).getVisibility());
        assertEquals(View.VISIBLE, answered.findViewById(R.id.wd_pl_date_ll).getVisibility());
        View croak = reuse(all, holder, "终于搞定了个税汇算");
        // A croak bound into the same holder must hide the question block.
        assertEquals(View.GONE, croak.findViewById(R.id.wd_ll).getVisibility());
        assertEquals(View.VISIBLE, reuse(all, holder, "研发费用加计扣除的培训").findViewById(R.id.img_gv).getVisibility());
    }

    @Test
    public void pullsMadeBeforeTheListHasAnsweredWaitForIt() throws Exception {
        login();
        MyHomeActivity home = open(MyHomeActivity.class);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(4, false); // its list is asked for now
        // The fragment is taken straight away, without tab()'s wait, so its refresh layout can be
        // pulled before its first page arrives.
        Fragment articles = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCommonFragment && "4".equals(f.getArguments().getString("index"))) {
                articles = f;
            }
        }
        SmartRefreshLayout refresh = articles.getView().findViewById(R.id.refreshLayout);
        // This load-more is fired before page 1 has answered.
        refresh.autoLoadMore();
        RecyclerView rv = tab(home, 4, 1);
        click(row(rv, "专家说").findViewById(R.id.wz_ll));
        Intent article = started(home);
        refresh.autoRefresh();
        // The result arrives while the refresh is still loading.
        shadowOf(home).receiveResult(article, Activity.RESULT_CANCELED, null); // back before the reload answered
        // The refresh must end with exactly one row: not empty, and not doubled by the earlier
        // load-more.
        waitUntil(() -> !refresh.isRefreshing() && count(rv) == 1);
    }

    @Test
    public void editOpensTheArticleOrQuestionEditorWithTheRowsId() throws Exception {
        // User 13800000002 is an expert, whose article row has an edit link.
        login("13800000002", "123456");
        MyHomeActivity expert = open(MyHomeActivity.class);
        click(row(tab(expert, 4, 1), "专家说").findViewById(R.id.wz_edit_tv));
        Intent edit = started(expert);
        assertEquals("WdIssueArticleActivity", edit.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // An article's id travels as the String "113", but a question's id is sent as a long (161)
        // with flag "1".
        assertEquals("113", edit.getStringExtra("id"));

        // Logging in again switches back to the default user for the question edit.
        login();
        MyHomeActivity home = open(MyHomeActivity.class);
        click(row(tab(home, 3, 3), "年终奖单独计税").findViewById(R.id.wd_edit_tv));
        edit = started(home);
        assertEquals("WdIssueActivity", edit.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(161L, edit.getLongExtra("id", 0));
        assertEquals("1", edit.getStringExtra("flag"));
    }

    @Test
    public void deleteRemovesMyCroakAndOthersCroaksHaveNoDelete() throws Exception {
        login();
        MyHomeActivity home = open(MyHomeActivity.class);
        // A croak in 全部 that is not the user's own shows no delete link.
        assertEquals(View.GONE, row(tab(home, 0, 8), "研发费用加计扣除的培训").findViewById(R.id.dt_del_tv).getVisibility());
        RecyclerView croaks = tab(home, 1, 1);
        click(row(croaks, "终于搞定了个税汇算").findViewById(R.id.dt_del_tv));
        waitRows(croaks, 0);
        // The server, asked for only the user's own croaks (type 4), must also return none after
        // the delete.
        assertEquals(0, api("13800000001", "/api/Article/user/home", "type", "4", "only_me", "1")
                .getAsJsonObject("list").getAsJsonArray("data").size());
    }

    @Test
    public void croakImagesOpenInThePreviewWithTheImageLoader() throws Exception {
        // After init(null), the test still expects a TestImageLoader to be in use and no
        // "未设置图片加载器" notice on the preview.
        ZoomMediaLoader.getInstance().init(null);
        login();
        MyHomeActivity home = open(MyHomeActivity.class);
        GridView images = (GridView) row(tab(home, 0, 8), "研发费用加计扣除的培训").findViewById(R.id.img_gv);
        assertEquals(2, images.getAdapter().getCount());
        // Tapping the second image, index 1, must open the preview on index 1 with that image's
        // URL.
        click(images.getAdapter().getView(1, null, images).findViewById(R.id.image_content_ll));

        Intent intent = started(home);
        GPreviewActivity preview = Robolectric.buildActivity(GPreviewActivity.class, intent).setup().get();
        assertEquals(1, preview.getCurrentIndex());
        assertTrue(preview.getUrls().get(1).endsWith("/files/croak-171-2.png"));
        assertTrue(ZoomMediaLoader.getInstance().getLoader() instanceof TestImageLoader);
        assertFalse(texts(preview).contains("未设置图片加载器"));
    }

    @Test
    public void aPreviewImageThatFailsToLoadSaysSo() throws Exception {
        // The URL points at a file the stub server does not hold, so the loader fails and the
        // preview must say "图片加载失败".
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPreviewActivity.class)
                .putStringArrayListExtra("gpreview_urls", new ArrayList<>(Arrays.asList(StubServer.baseUrl() + "/qiniu/none.png")));
        final GPreviewActivity preview = Robolectric.buildActivity(GPreviewActivity.class, intent).setup().get();
        waitUntil(() -> texts(preview).contains("图片加载失败"));
    }

    @Test
    public void headerMenuPublishesAndEditProfileOpens() throws Exception {
        login();
        MyHomeActivity home = open(MyHomeActivity.class);
        View menu = home.findViewById(R.id.menu_ll);
        click(home.findViewById(R.id.base_nav_right));
        // This advances the main looper clock by 100 ms, so delayed work posted by the tap runs
        // before the menu's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, menu.getVisibility());

        click(menu.findViewById(R.id.wd_ll));
        assertEquals("1", started(home).getStringExtra("flag"));
        click(menu.findViewById(R.id.tw_ll));
        assertEquals("2", started(home).getStringExtra("flag"));
        click(menu.findViewById(R.id.wz_ll));
        // A user who is not an expert gets a toast instead of an article editor.
        assertEquals("您还不是专家，不能发布文章！", lastToast());

        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        try (RandomAccessFile big = new RandomAccessFile(new File(movies, "big.mp4"), "rw")) {
            // setLength makes a 31 MB file without writing data, one MB over the 30MB limit.
            big.setLength(31L * 1024 * 1024);
        }
        click(menu.findViewById(R.id.sp_ll));
        pick(home, "big.mp4");
        assertEquals("上传的视频不能大于30MB", lastToast());
        // An oversized pick must start no screen at all.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        try (RandomAccessFile small = new RandomAccessFile(new File(movies, "small.mp4"), "rw")) {
            // A 1024-byte file is well under the limit, so picking it must open the video publish
            // screen with its path.
            small.setLength(1024);
        }
        click(menu.findViewById(R.id.sp_ll));
        pick(home, "small.mp4");
        Intent publish = started(home);
        assertTrue(publish.getComponent().getClassName().endsWith("WdIssueVideoActivity"));
        assertTrue(publish.getStringExtra("path").endsWith("small.mp4"));

        click(home.findViewById(R.id.bjzl_btn));
        assertEquals("MyInfoActivity", startedClass(home));
    }
}
