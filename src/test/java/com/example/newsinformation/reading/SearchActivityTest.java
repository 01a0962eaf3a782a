/*
 * Exercises the search screen: hot-word tags, typed searches limited by the "from" extra, result
 * rows of several kinds that open their own screens, and the history of opened results. open waits
 * for the hot-word tags. search types a word, fires the keyboard's search action and waits for a
 * new adapter. titles and history read the shown rows back. History lists the newest first with a
 * bracketed type prefix, keeps ten entries, and persists in the article preferences between
 * screens.
 */
package com.example.newsinformation.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.activity.SearchActivity;
import com.example.newsinformation.activity.VideoDetailsActivity;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.service.ProtocolTempActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Started with `from`: "" from the home search box, "9.0" from regulations, "11.0" from services. */
public class SearchActivityTest extends ReadingTestBase {

    private static SearchActivity open(String from) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("from", from);
        final SearchActivity a = start(SearchActivity.class, extras);
        waitUntil(() -> ((ViewGroup) a.findViewById(R.id.tags_ll)).getChildCount() > 0);
        return a;
    }

    /**
     * Each search installs a new adapter, so a different adapter instance marks that results have
     * arrived.
     */
    private static RecyclerView search(SearchActivity a, String word) throws Exception {
        final RecyclerView results = a.findViewById(R.id.search_rv);
        final RecyclerView.Adapter before = results.getAdapter();
        EditText box = a.findViewById(R.id.search_et);
        box.setText(word);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> results.getAdapter() != before);
        return results;
    }

    /**
     * Each row kind fills a different title view and the others stay empty. text casts the lookup,
     * so every row layout must hold all four ids.
     */
    private static List<String> titles(RecyclerView results) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count(results); i++) {
            View row = row(results, i);
            for (int id : new int[]{R.id.title_tv, R.id.video_title_tv, R.id.wd_title_tv, R.id.titles_tv}) {
                String t = text(row, id);
                if (!t.isEmpty()) {
                    titles.add(t);
                }
            }
        }
        return titles;
    }

    /**
     * Only TextView children count as entries; any other child of the history layout is skipped.
     */
    private static List<String> history(SearchActivity a) {
        List<String> lines = new ArrayList<>();
        ViewGroup list = a.findViewById(R.id.search_history_ll);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView) {
                lines.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return lines;
    }

    @Test
    public void hotWordsAreShownAndATapSearchesIt() throws Exception {
        final SearchActivity a = open("");
        ViewGroup tags = a.findViewById(R.id.tags_ll);
        // Seven tag views are shown; tapping the second one fills the box with its word, runs the
        // search, shows six results and hides the keys panel.
        assertEquals(7, tags.getChildCount());
        View vat = tags.getChildAt(1);
        assertEquals("增值税", text(vat, R.id.tag_tv));
        vat.performClick();
        assertEquals("增值税", text(a, R.id.search_et));
        final RecyclerView results = a.findViewById(R.id.search_rv);
        waitUntil(() -> count(results) == 6);
        assertEquals(View.GONE, a.findViewById(R.id.keys_ll).getVisibility());
    }

    @Test
    public void searchFromRegulationsKeepsToThatCategory() throws Exception {
        List<String> everywhere = titles(search(open(""), "增值税"));
        assertTrue(everywhere.contains("小规模纳税人增值税减免政策延续至2027年"));
        // From regulations the same word yields only three rules, and the news result found
        // everywhere is absent.
        List<String> rules = titles(search(open("9.0"), "增值税"));
        assertEquals(3, rules.size());
        assertTrue(rules.contains("中华人民共和国增值税暂行条例"));
        assertFalse(rules.contains("小规模纳税人增值税减免政策延续至2027年"));
    }

    @Test
    public void rowsOfEachTypeOpenTheirScreenAndAreRememberedForLater() throws Exception {
        SearchActivity a = open("");
        RecyclerView results = search(a, "会计");
        assertEquals(4 + 2, count(results));
        // Each entry is the row's tappable view, the expected screen and the expected "id" extra.
        // The download's id is the string "183.0", and get plus equals compares type as well as
        // value.
        Object[][] expected = {
                {R.id.advertising1_line, ArticleActivity.class, 113L},
                {R.id.advertising6_line, VideoDetailsActivity.class, 152L},
                {R.id.advertising5_line, WdDetailsActivity.class, 166L},
                {R.id.advertising8_line, ProtocolTempActivity.class, "183.0"}};
        for (int i = 0; i < expected.length; i++) {
            row(results, i).findViewById((Integer) expected[i][0]).performClick();
            Intent next = started(a);
            assertEquals(((Class) expected[i][1]).getName(), next.getComponent().getClassName());
            assertEquals(expected[i][2], next.getExtras().get("id"));
        }
        // Entries are newest first, so the download opened last is on top and the article opened
        // first is fourth.
        assertEquals("[文件下载] 小企业会计准则财务报表模板", history(a).get(0));
        assertEquals("[问答] 个体户需要做账吗？", history(a).get(1));
        assertEquals("[视频] 新会计准则收入确认五步法", history(a).get(2));

        SearchActivity later = open("");
        // A new screen reads the same saved history, all four entries.
        assertEquals(4, history(later).size());
        ViewGroup list = later.findViewById(R.id.search_history_ll);
        list.getChildAt(list.getChildCount() - 1).performClick(); // the oldest: the article
        Intent next = started(later);
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(113L, next.getLongExtra("id", 0));
    }

    @Test
    public void historyKeepsTheTenNewest() throws Exception {
        // Builds ten entries with ids 1 to 10, texts 旧1 to 旧10 and type "0", shown as articles.
        // commit writes them before the screen reads them.
        StringBuilder ten = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            ten.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"text\":\"旧").append(i).append("\",\"type\":\"0\"}");
        }
        SharedPreferencesCommon.getSharedPreferencesArticle(RuntimeEnvironment.getApplication()).edit()
                .putString("cacheSearch", ten.append("]").toString()).commit();
        SearchActivity a = open("");
        assertEquals(10, history(a).size());
        // Opening one more result puts it on top and drops the entry stored last, so 旧10 falls off
        // and 旧9 becomes tenth.
        row(search(a, "年终奖"), 1).findViewById(R.id.advertising1_line).performClick();
        List<String> kept = history(a);
        assertEquals(10, kept.size());
        assertEquals("[文章] 年终奖单独计税政策延续执行", kept.get(0));
        assertEquals("[文章] 旧9", kept.get(9));
    }

    @Test
    public void followAQuestionFromTheResults() throws Exception {
        // Following needs a login; the question row at position 0 must show its follow button.
        login();
        View row = row(search(open(""), "年终奖"), 0);
        View follow = row.findViewById(R.id.gz_btn);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        waitUntil(() -> "关注成功".equals(lastToast()));
    }

    @Test
    public void cancelClosesTheSearch() throws Exception {
        SearchActivity a = open("");
        a.findViewById(R.id.qx_tv).performClick();
        // Cancel finishes the screen.
        assertTrue(a.isFinishing());
    }
}
