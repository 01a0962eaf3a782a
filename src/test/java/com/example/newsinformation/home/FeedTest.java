/*
 * Checks the 推荐 feed against the server's index data. The first test builds the expected sequence
 * of row kinds from the sizes of the server lists. It then binds every adapter position into one
 * holder and reads which block each row shows. It also follows taps on a top item, a zone row and
 * a banner slide. The second test sets a device id, waits for the server to record it, publishes
 * an article and checks that a pull-to-refresh shows it.
 */
package com.example.newsinformation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.fragment.CommonDataFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/** The "推荐" feed (category 2). */
public class FeedTest extends HomeTestBase {

    @Test
    public void feedShowsTopItemsZoneNewsWithAnAdAfterEveryFiveRowsAndOpensArticles() throws Exception {
        TabActivity tab = start();
        CommonDataFragment feed = category(tab, "推荐");
        Map<String, Object> data = server("/api/Article/index/index", "", null);
        List<Map<String, Object>> top = (List) data.get("top"), zone = (List) data.get("finance_roll"),
                news = (List) data.get("finance_new"), ads = (List) data.get("adv"), roll = (List) data.get("roll");
        final RecyclerView list = feed.getView().findViewById(R.id.zx_rv);
        // The rows are all top items, one zone row holding the zone list, and all news items. Ads
        // are inserted between these rows.
        int rows = top.size() + 1 + news.size();
        waitForRows(list, rows + ads.size());

        StringBuilder expected = new StringBuilder();
        // Encodes each row as T, Z or N, with an A after every fifth row while ads remain. For
        // example, 2 top items and 7 news items with 2 ads give TTZNNANNNNNA.
        for (int i = 0, ad = 0; i < rows; i++) {
            expected.append(i < top.size() ? 'T' : i == top.size() ? 'Z' : 'N');
            if ((i + 1) % 5 == 0 && ad < ads.size()) {
                expected.append('A');
                ad++;
            }
        }
        // Ads left over once the rows run out are appended at the end.
        while (expected.chars().filter(c -> c == 'A').count() < ads.size()) {
            expected.append('A');
        }
        // one holder for all rows, as the list reuses rows when scrolled
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, holder, i);
            // Every row must show exactly one of the three blocks.
            int blocks = (shown(row, R.id.advertising1_line) ? 1 : 0) + (shown(row, R.id.advertising2_line) ? 1 : 0)
                    + (shown(row, R.id.advertising3_line) ? 1 : 0);
            assertEquals("one block in row " + i, 1, blocks);
            // An ad block gives A and the zone block gives Z. Otherwise a visible pin button
            // zd_btn marks a top item as T, and the rest are N.
            kinds.append(shown(row, R.id.advertising2_line) ? 'A' : shown(row, R.id.advertising3_line) ? 'Z'
                    : shown(row, R.id.zd_btn) ? 'T' : 'N');
            if (shown(row, R.id.advertising3_line)) {
                // The zone block holds 2n−1 children for n zone items, for example 3 → 5.
                assertEquals(zone.size() * 2 - 1, ((LinearLayout) row.findViewById(R.id.news_list_ll)).getChildCount());
            }
        }
        assertEquals(expected.toString(), kinds.toString());

        // a top item, a zone row and a banner slide open their articles
        tapRow(list, (String) top.get(0).get("title"));
        assertArticle(tab, top.get(0));
        tapRow(list, (String) zone.get(1).get("title"));
        assertArticle(tab, zone.get(1));
        // The banner's first child holds the slides. The second slide opens the article of the
        // second "roll" entry.
        ViewGroup slides = (ViewGroup) ((ViewGroup) feed.getView().findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, slides.getChildCount());
        slides.getChildAt(1).performClick();
        assertArticle(tab, roll.get(1));
    }

    /**
     * The next started activity must be ArticleActivity, with the row's id as a long extra.
     */
    private static void assertArticle(TabActivity tab, Map<String, Object> row) {
        Intent article = next(tab);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(((Number) row.get("id")).longValue(), article.getLongExtra("id", -1));
    }

    @Test
    public void pullToRefreshReloadsTheFeedAndTheDeviceIsReported() throws Exception {
        // The device id is set before start so the app reports it. The server records reported
        // ids, which the wait below reads.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        TabActivity tab = start();
        CommonDataFragment feed = category(tab, "推荐");
        final RecyclerView list = feed.getView().findViewById(R.id.zx_rv);
        waitForRows(list, 1);
        waitUntil(() -> StubServer.devices().contains("a1b2c3d4"));

        // Publishes an article in category 2 as a logged-in user, so that only a refresh can bring
        // it into the feed.
        server("/api/Article/user/edit_article", "title=新发布的资讯&content=正文&class_id=2", token("13800000002"));
        final SmartRefreshLayout refresh = feed.getView().findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh());
        tapRow(list, "新发布的资讯");
        assertEquals(ArticleActivity.class.getName(), next(tab).getComponent().getClassName());
        // The refresh must have ended.
        assertFalse(refresh.isRefreshing());
    }
}
