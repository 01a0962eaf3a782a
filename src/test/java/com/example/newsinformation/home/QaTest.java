/*
 * Robolectric tests for the "问答" category page on the home tab. They cover the topic card pager,
 * the paged question list driven through its SmartRefreshLayout, follow buttons and the ask entry
 * points. Questions are seeded, or follows made, directly on the stub server with another user's
 * token. The expected counts are read back from the server before the app is started, so the
 * assertions compare what the page shows with what the server holds.
 */
package com.example.newsinformation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.qaa.WdIssueActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The "问答" page (category 10): topic cards, paged questions, follow, ask. */
public class QaTest extends HomeTestBase {

    @Test
    public void topicCardsAndPagedQuestionsOpenAndRefresh() throws Exception {
        // Eight questions are posted as a seed user, so the list spans more than its first page of
        // 10 rows.
        String asker = token("13800000004");
        for (int i = 1; i <= 8; i++) {
            server("/api/Article/wisdom/edit_question", "content=内容&title=新问题" + i, asker);
        }
        // The total is read after seeding, from the same page-1 call the app makes. Gson gives it
        // as a Number.
        int total = ((Number) ((Map) server("/api/Article/index/question", "page=1", null).get("question")).get("total")).intValue();
        List<Map<String, Object>> topics = (List) server("/api/Article/index/topic_info", "", null).get("data");
        TabActivity tab = start();
        final View page = category(tab, "问答").getView();
        final ViewPager cards = page.findViewById(R.id.view_pager);
        waitUntil(() -> cards.getAdapter() != null);
        // The pager is expected to show one card per topic returned by the server.
        assertEquals(topics.size(), cards.getAdapter().getCount());
        assertTrue(texts(cards).contains((String) topics.get(0).get("name")));
        tap(cards, (String) topics.get(0).get("name"));
        // Tapping the first topic's card must start a screen with flag "1".
        assertEquals("1", next(tab).getStringExtra("flag"));

        final RecyclerView list = page.findViewById(R.id.data_rv);
        waitForRows(list, 10);
        final SmartRefreshLayout more = page.findViewById(R.id.refreshLayout);
        // autoLoadMore returns true when it starts a load. The next wait then requires the list to
        // reach the full server total.
        assertTrue(more.autoLoadMore());
        waitForRows(list, total);
        // Once every row is loaded, a further load must mark the list as having no more data and
        // leave the count unchanged.
        more.autoLoadMore();
        assertTrue(more.isNoMoreData());
        assertEquals(total, list.getAdapter().getItemCount());
        assertTrue(more.autoRefresh());
        // A refresh drops back to the first page of 10. The wait also requires refreshing to have
        // ended, so the count is not read mid-reload.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && !more.isRefreshing());
        assertTrue(more.autoLoadMore());
        waitForRows(list, total);

        // tapRow binds each row in turn until one shows the question posted last, then taps that
        // text.
        tapRow(list, "新问题8");
        Intent question = next(tab);
        assertEquals(WdDetailsActivity.class.getName(), question.getComponent().getClassName());
        // This returns from the detail screen with browse "9.0". The row then reads "9", so the
        // returned figure is shown as a whole number in row 0.
        shadowOf(tab).receiveResult(question, 0, new Intent().putExtra("browse", "9.0"));
        assertEquals("9", ((TextView) bind(list, list.getAdapter().createViewHolder(list, 0), 0).findViewById(R.id.ll_tv)).getText().toString());
    }

    /**
     * Checks that a load-more fired before the first page has arrived, and a refresh fired before
     * a returning result, both settle on the full list rather than losing or doubling rows.
     */
    @Test
    public void pullsMadeBeforeTheListHasAnsweredWaitForIt() throws Exception {
        Map questions = (Map) server("/api/Article/index/question", "page=1", null).get("question");
        final int total = ((Number) questions.get("total")).intValue();
        TabActivity tab = start();
        ViewPager pages = tab.findViewById(R.id.view_pager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            if ("问答".contentEquals(pages.getAdapter().getPageTitle(i))) {
                pages.setCurrentItem(i, false); // the page asks for its questions now
                // Page fragments inside the home tab are found by the ViewPager's switcher tag for
                // their index.
                View page = pages(tab).findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
                final SmartRefreshLayout more = page.findViewById(R.id.refreshLayout);
                // This load-more is asked for while the first page is still in flight.
                more.autoLoadMore();
                final RecyclerView list = page.findViewById(R.id.data_rv);
                waitForRows(list, total);
                tapRow(list, (String) ((Map) ((List) questions.get("data")).get(0)).get("title"));
                Intent question = next(tab);
                assertTrue(more.autoRefresh());
                // The wait below requires refreshing to end with exactly the server's total, with
                // no rows lost or added.
                shadowOf(tab).receiveResult(question, 0, new Intent().putExtra("browse", "9.0")); // before the reload answered
                waitUntil(() -> !more.isRefreshing() && list.getAdapter().getItemCount() == total);
            }
        }
    }

    /**
     * The question is followed on the server while the Mine tab is showing and the user is logged
     * in afterwards. Coming back to home must redraw row 0 with its follow button disabled.
     */
    @Test
    public void aQuestionFollowedWhileOnMineShowsFollowedBackOnHome() throws Exception {
        TabActivity tab = start();
        View page = category(tab, "问答").getView();
        final RecyclerView list = page.findViewById(R.id.data_rv);
        waitForRows(list, 1);
        TabWidget bottom = tab.findViewById(android.R.id.tabs);
        bottom.getChildTabViewAt(1).performClick();
        // This is the id of the first question on page 1, the row checked at the end.
        Object first = ((Map) ((List) ((Map) server("/api/Article/index/question", "page=1", null).get("question")).get("data")).get(0)).get("id");
        server("/api/Article/user/collection_article", "article_id=" + ((Number) first).longValue(), token("13800000001"));
        login();
        bottom.getChildTabViewAt(0).performClick();
        // This lets the tab switch and any reload it posts run before row 0 is bound and checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(bind(list, list.getAdapter().createViewHolder(list, 0), 0).findViewById(R.id.gz_btn).isEnabled());
    }

    @Test
    public void followGreysTheButtonAndAskOpensTheQuestionForm() throws Exception {
        login();
        TabActivity tab = start();
        View page = category(tab, "问答").getView();
        final RecyclerView list = page.findViewById(R.id.data_rv);
        waitForRows(list, 2);
        // list.getChildAt(0) is the first row actually laid out, not a holder made by hand.
        final View follow = list.getChildAt(0).findViewById(R.id.gz_btn);
        follow.performClick();
        // The toast and the disabled button both come after the server answers, so the test waits
        // for both.
        waitUntil(() -> "关注成功".equals(lastToast()) && !follow.isEnabled());
        // the row reused for the followed question and then for another one
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // Binding row 0 and then row 1 into one holder shows that the followed state comes from
        // each item, not from a holder left over from the last row.
        waitUntil(() -> !bind(list, holder, 0).findViewById(R.id.gz_btn).isEnabled());
        assertTrue(bind(list, holder, 1).findViewById(R.id.gz_btn).isEnabled());

        // The "发布问答" text and the towd_iv icon must both open WdIssueActivity. The text's Intent
        // carries flag "1".
        tap(page, "发布问答");
        Intent ask = next(tab);
        assertEquals(WdIssueActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("1", ask.getStringExtra("flag"));
        shadowOf(android.os.Looper.getMainLooper()).idle(); // clicks are taken again once the last one is done
        page.findViewById(R.id.towd_iv).performClick();
        assertEquals(WdIssueActivity.class.getName(), next(tab).getComponent().getClassName());
    }
}
