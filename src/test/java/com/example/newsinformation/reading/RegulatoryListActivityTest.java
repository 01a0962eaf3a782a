/*
 * Covers the regulation list screen in its two forms. With a JSON array of sub-categories in the
 * "title" extra it shows one tab and list fragment per entry; with an empty "title" it shows a
 * single paged list. open packs the three extras, and opensArticle lays out a row, taps it and
 * checks the article intent and its long id. The tests also cover refresh versus load-more, pulls
 * made before the first page arrives, a failed load-more while offline, and the view count bump
 * after returning from an article.
 */
package com.example.newsinformation.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.activity.RegulatoryListActivity;
import com.example.newsinformation.activity.SearchActivity;
import com.example.newsinformation.fragment.RegulatoryFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** Started by CommonDataFragment4 with the sub-category's id, name and its children as JSON ("" when none). */
public class RegulatoryListActivityTest extends ReadingTestBase {

    /**
     * The sub-category JSON goes in "title" and the toolbar text in "name", as the calls below
     * show.
     */
    private static RegulatoryListActivity open(String title, String name, String id) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("name", name);
        extras.putString("id", id);
        return start(RegulatoryListActivity.class, extras);
    }

    /**
     * Returns the intent so a caller can feed it back through receiveResult.
     */
    private static Intent opensArticle(Activity screen, RecyclerView list, int position, long id) {
        row(list, position).findViewById(R.id.context_line).performClick();
        Intent next = started(screen);
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("id", 0));
        return next;
    }

    @Test
    public void subCategoriesBecomeTabsEachWithItsRuleList() throws Exception {
        // Three sub-categories give three tabs in array order.
        RegulatoryListActivity a = open("[{\"id\":14.0,\"name\":\"增值税\",\"children\":[]},"
                + "{\"id\":15.0,\"name\":\"企业所得税\",\"children\":[]},{\"id\":16.0,\"name\":\"个人所得税\",\"children\":[]}]",
                "税收法规", "13.0");
        assertEquals("税收法规", text(a, R.id.base_toolbar_title));
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("企业所得税", tabs.getTabAt(1).getText().toString());

        // The first fragment in the manager is taken as the first tab's list.
        Fragment first = a.getSupportFragmentManager().getFragments().get(0);
        final RecyclerView list = first.getView().findViewById(R.id.zc_rv);
        waitUntil(() -> count(list) == 3);
        assertEquals("中华人民共和国增值税暂行条例", text(row(list, 0), R.id.title_tv));
        // A refresh installs a new adapter, so waiting for a different instance detects when it
        // completes.
        final RecyclerView.Adapter before = list.getAdapter();
        ((SmartRefreshLayout) first.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil(() -> list.getAdapter() != before);
        assertEquals(3, count(list)); // reloaded, not appended
        opensArticle(a, list, 0, 131);
    }

    @Test
    public void pullsMadeBeforeAListHasAnsweredWaitForIt() throws Exception {
        RegulatoryListActivity a = open("[{\"id\":14.0,\"name\":\"增值税\",\"children\":[]},"
                + "{\"id\":15.0,\"name\":\"企业所得税\",\"children\":[]},{\"id\":16.0,\"name\":\"个人所得税\",\"children\":[]}]",
                "税收法规", "13.0");
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Jumping without animation and then measuring makes the pager create the third page's
        // fragment.
        pager.setCurrentItem(2, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); // the third list is asked for now
        View third = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The third list is found by its id argument, since fragment order in the manager is
            // not relied on.
            if (f instanceof RegulatoryFragment && "16.0".equals(f.getArguments().getString("id"))) {
                third = f.getView();
            }
        }
        final SmartRefreshLayout more = third.findViewById(R.id.refreshLayout);
        // The pull-up fires before the first page has arrived and must still end with that page's
        // two items.
        more.autoLoadMore();
        final RecyclerView list = third.findViewById(R.id.zc_rv);
        waitUntil(() -> count(list) == 2);

        row(list, 0).findViewById(R.id.context_line).performClick();
        Intent article = started(a);
        more.autoRefresh();
        // The return from the article arrives while the refresh is still in flight. The list must
        // still finish refreshing and hold two rows, not four or none.
        shadowOf(a).receiveResult(article, Activity.RESULT_CANCELED, null); // back before the reload answered
        waitUntil(() -> !more.isRefreshing() && count(list) == 2);
    }

    @Test
    public void withoutSubCategoriesOnePagedListOpensArticles() throws Exception {
        // An empty "title" means no sub-categories, so the tab strip is hidden and one list loads
        // pages of ten.
        RegulatoryListActivity a = open("", "法规", "9.0");
        final RecyclerView list = a.findViewById(R.id.zc_rv);
        waitUntil(() -> count(list) == 10);
        assertEquals(View.GONE, a.findViewById(R.id.content_top_ll).getVisibility());
        SmartRefreshLayout more = a.findViewById(R.id.refreshLayout);
        more.autoLoadMore();
        // The second page adds only two rows, for twelve in all.
        waitUntil(() -> count(list) == 12);
        more.autoLoadMore();
        // After that short page, pulling up again finds the layout already reporting no more data.
        assertTrue(more.isNoMoreData());

        String views = text(row(list, 0), R.id.ll_tv);
        Intent article = opensArticle(a, list, 0, 131);
        shadowOf(a).receiveResult(article, Activity.RESULT_CANCELED, null);
        // The value is computed before concatenation, so a row showing "56" must show "57" after
        // the return from the article.
        assertEquals(Integer.parseInt(views) + 1 + "", text(row(list, 0), R.id.ll_tv));
    }

    @Test
    public void aLoadMoreThatFailedLoadsTheSamePageNextTime() throws Exception {
        RegulatoryListActivity a = open("", "法规", "9.0");
        final RecyclerView list = a.findViewById(R.id.zc_rv);
        waitUntil(() -> count(list) == 10);
        final SmartRefreshLayout more = a.findViewById(R.id.refreshLayout);
        // The server is down during this pull-up, so the load fails and the layout stops loading.
        // If that failure had advanced the page number, the next pull would skip the page with the
        // last two rows and stay at ten.
        offline(() -> {
            more.autoLoadMore();
            waitUntil(() -> !more.isLoading());
        });
        more.autoLoadMore();
        waitUntil(() -> count(list) == 12);
    }

    @Test
    public void withoutTheTitleExtraOrANetworkAPullUpEndsTheLoad() throws Exception {
        // With no "title" extra and no server, a pull-up must end loading at once without marking
        // the list as finished.
        offline(() -> {
            SmartRefreshLayout more = open(null, "法规", "9.0").findViewById(R.id.refreshLayout);
            more.autoLoadMore();
            assertTrue(!more.isLoading() && !more.isNoMoreData());
        });
    }

    @Test
    public void searchBoxOpensTheSearchForRegulations() {
        RegulatoryListActivity a = open("", "会计准则", "17.0");
        assertNull(a.findViewById(R.id.comment_et)); // only this screen's layout, not an article's on top
        a.findViewById(R.id.search_ll).performClick();
        Intent next = started(a);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The search is limited to regulations by "9.0" even though this screen was opened with id
        // "17.0".
        assertEquals("9.0", next.getStringExtra("from"));
    }
}
