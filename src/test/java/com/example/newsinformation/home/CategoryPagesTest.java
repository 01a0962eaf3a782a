/*
 * Checks the category pages of the home tab through the HomeTestBase helpers, starting from
 * start() and category(). Expected titles, ids and counts come from server(), which fetches the
 * same endpoints the pages call. The checks therefore follow the server's data rather than fixed
 * values. Each page test also follows taps to the activity they start, through next() and
 * assertOpens().
 */
package com.example.newsinformation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.activity.ProtocolActivity;
import com.example.newsinformation.activity.RegulatoryListActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.book.BookDetailsActivity;
import com.example.newsinformation.activity.book.BookListActivity;
import com.example.newsinformation.activity.my.MyCalculatorActivity;
import com.example.newsinformation.activity.my.MyResignCompensateActivity;
import com.example.newsinformation.activity.service.ServiceActivity;
import com.example.newsinformation.activity.service.UploadActivity;
import com.example.newsinformation.common.PopCalculateDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The category pages of the home tab other than the feed, videos and Q&A. */
public class CategoryPagesTest extends HomeTestBase {

    @Test
    public void topicPageShowsCardsAndListOpensArticlesAndCountsTheView() throws Exception {
        TabActivity tab = start();
        View page = category(tab, "财税").getView();
        // Topic id 4.0 is the data the 财税 page loads: its cards come under "roll" and its rows
        // under "list".
        Map<String, Object> data = server("/api/Article/index/topic?id=4.0", "", null);
        List<Map<String, Object>> cards = (List) data.get("roll"), rows = (List) data.get("list");
        RecyclerView list = page.findViewById(R.id.infomations_rv);
        waitForRows(list, rows.size());
        // The top strip has two children per card, for example 3 cards → 6 children.
        assertEquals(cards.size() * 2, ((LinearLayout) page.findViewById(R.id.top_ll)).getChildCount());

        tap(page.findViewById(R.id.top_ll), (String) cards.get(0).get("title"));
        // A card starts its article with the card id passed as a long extra.
        assertEquals(((Number) cards.get(0).get("id")).longValue(), next(tab).getLongExtra("id", -1));

        Map<String, Object> row = rows.get(0);
        tapRow(list, (String) row.get("title"));
        Intent article = next(tab);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(((Number) row.get("id")).longValue(), article.getLongExtra("id", -1));
        // Returns from the article as if it was backed out of, with no data.
        shadowOf(tab).receiveResult(article, Activity.RESULT_CANCELED, null);
        // Binds a fresh holder at position 0 to read the row's current data. The count shown must
        // be one more than the server gave, for example click 12 → "13".
        View shown = bind(list, list.getAdapter().createViewHolder(list, 0), 0);
        assertEquals(String.valueOf(((Number) row.get("click")).intValue() + 1),
                ((TextView) shown.findViewById(R.id.ll_tv)).getText().toString());
    }

    @Test
    public void regulationsPageShowsSubCategoriesAndPagesTheRules() throws Exception {
        TabActivity tab = start();
        View page = category(tab, "法规").getView();
        // Page 1 of rule list 9 is the first page the 法规 list loads.
        Map<String, Object> rules = server("/api/Article/index/rule_list", "id=9&page=1", null);
        RecyclerView list = page.findViewById(R.id.infomations_rv);
        waitForRows(list, ((List) rules.get("data")).size());
        SmartRefreshLayout more = page.findViewById(R.id.refreshLayout);
        assertTrue(more.autoLoadMore());
        // One pull brings the row count up to the server's total, so the whole list fits in two
        // pages.
        waitForRows(list, ((Number) rules.get("total")).intValue());
        // A further pull still succeeds but only sets the no-more-data flag, and the count stays
        // at the total.
        assertTrue(more.autoLoadMore());
        assertTrue(more.isNoMoreData());
        assertEquals(((Number) rules.get("total")).intValue(), list.getAdapter().getItemCount());

        tap(page.findViewById(R.id.title_ll), "税收法规");
        Intent sub = next(tab);
        assertEquals(RegulatoryListActivity.class.getName(), sub.getComponent().getClassName());
        // A sub-category opens RegulatoryListActivity with its id and name. Its children come as a
        // JSON array in "title", 3 here, and a sub-category without children passes an empty
        // string.
        assertEquals("13.0", sub.getStringExtra("id"));
        assertEquals("税收法规", sub.getStringExtra("name"));
        assertEquals(3, new Gson().fromJson(sub.getStringExtra("title"), List.class).size());
        tap(page.findViewById(R.id.title_ll), "会计准则");
        assertEquals("", next(tab).getStringExtra("title"));

        // A rule row opens the article screen.
        tapRow(list, (String) ((Map) ((List) rules.get("data")).get(0)).get("title"));
        assertOpens(tab, ArticleActivity.class);
    }

    @Test
    public void regulationsListGoesOnWithItsOwnRulesAfterASubCategoryOpens() throws Exception {
        TabActivity tab = start();
        View page = category(tab, "法规").getView();
        Map<String, Object> rules = server("/api/Article/index/rule_list", "id=9&page=1", null);
        final RecyclerView list = page.findViewById(R.id.infomations_rv);
        waitForRows(list, ((List) rules.get("data")).size());
        tap(page.findViewById(R.id.title_ll), "税收法规");
        assertOpens(tab, RegulatoryListActivity.class);
        // Paging of the main list must go on with rule list 9 after the sub-category screen was
        // opened.
        final SmartRefreshLayout more = page.findViewById(R.id.refreshLayout);
        assertTrue(more.autoLoadMore());
        // Waits until the pull is over, then expects the count to equal the server's total.
        waitUntil(() -> !more.isLoading());
        assertEquals(((Number) rules.get("total")).intValue(), list.getAdapter().getItemCount());
    }

    @Test
    public void servicesPageOpensFileCategoriesUploadDownloadAndManuals() throws Exception {
        TabActivity tab = start();
        View page = category(tab, "服务").getView();
        // A file category row opens ServiceActivity with that category's id. The page shows 3 such
        // rows.
        tap(page, "财务报表");
        Intent files = next(tab);
        assertEquals(ServiceActivity.class.getName(), files.getComponent().getClassName());
        assertEquals("26.0", files.getStringExtra("id"));
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.service_ll)).getChildCount());
        tap(page, "资料下载");
        files = next(tab);
        assertEquals(ServiceActivity.class.getName(), files.getComponent().getClassName());
        // The download entry opens the full list with id "0".
        assertEquals("0", files.getStringExtra("id"));
        tap(page, "资料上传");
        assertOpens(tab, UploadActivity.class);
        tap(page, "上传手册");
        Intent manual = next(tab);
        assertEquals(ProtocolActivity.class.getName(), manual.getComponent().getClassName());
        // Both manuals open ProtocolActivity, and the "ename" extra, upload or download, selects
        // which one.
        assertEquals("upload", manual.getStringExtra("ename"));
        tap(page, "下载手册");
        assertEquals("download", next(tab).getStringExtra("ename"));
    }

    @Test
    public void booksPageShowsRowsAndOpensBookScreens() throws Exception {
        TabActivity tab = start();
        View page = category(tab, "书籍").getView();
        RecyclerView list = page.findViewById(R.id.mrtj_rv);
        // Waits for 4 book rows.
        waitForRows(list, 4);
        ViewGroup slides = (ViewGroup) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        // The first slide of the banner is tapped, and no activity is started.
        slides.getChildAt(0).performClick();
        assertNull(shadowOf(tab).getNextStartedActivity());
        // The click is made on the row's context_line view, which opens the book details.
        list.getChildAt(0).findViewById(R.id.context_line).performClick();
        assertOpens(tab, BookDetailsActivity.class);
        tap(page, "去订阅");
        assertOpens(tab, BookListActivity.class);
    }

    @Test
    public void calculatorsPageOpensItsThreeCalculators() throws Exception {
        TabActivity tab = start();
        View page = category(tab, "工具").getView();
        // The income-tax calculator opens as a dialog rather than an activity. It is dismissed
        // before the next tap.
        tap(page, "个税计算器");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopCalculateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(page, "年终奖计算器");
        assertOpens(tab, MyCalculatorActivity.class);
        tap(page, "离职补偿金计算器");
        assertOpens(tab, MyResignCompensateActivity.class);
    }
}
