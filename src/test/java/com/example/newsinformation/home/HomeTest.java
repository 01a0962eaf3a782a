/*
 * Checks the launcher TabActivity: the logo loads, and each category from the server's index gets
 * one tab. Each tab's page is the fragment class its id calls for, with CommonDataFragment2 for
 * every id not listed. Another test checks that the search box starts the search screen, and
 * switches the bottom tabs to the Mine page and back to home.
 */
package com.example.newsinformation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.SearchActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.fragment.CommonDataFragment;
import com.example.newsinformation.fragment.CommonDataFragment2;
import com.example.newsinformation.fragment.CommonDataFragment4;
import com.example.newsinformation.fragment.CommonDataFragment5;
import com.example.newsinformation.fragment.CommonDataFragment6;
import com.example.newsinformation.fragment.CommonDataFragment7;
import com.example.newsinformation.fragment.CommonDataFragment8;
import com.example.newsinformation.fragment.CommonDataFragment9;
import com.example.newsinformation.fragment.Tab4Fragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The launcher: logo, one tab per server category with the page its id calls for, the search box, the bottom tabs. */
public class HomeTest extends HomeTestBase {

    @Test
    public void startShowsLogoAndOneTabPerCategoryWithThePageOfItsId() throws Exception {
        TabActivity tab = start();
        final ImageView logo = tab.findViewById(R.id.left_icon);
        // The logo is loaded asynchronously, so the test polls until the image view has a
        // drawable.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logo.getDrawable() != null;
            }
        });
        // Keys are ids in the "2.0" form that c.get("id").toString() gives for these categories.
        // Any id not in the map expects CommonDataFragment2.
        Map<String, Class<?>> pageOfId = new HashMap<>();
        pageOfId.put("2.0", CommonDataFragment.class);
        pageOfId.put("9.0", CommonDataFragment4.class);
        pageOfId.put("10.0", CommonDataFragment8.class);
        pageOfId.put("11.0", CommonDataFragment5.class);
        pageOfId.put("12.0", CommonDataFragment6.class);
        pageOfId.put("7.0", CommonDataFragment7.class);
        pageOfId.put("58.0", CommonDataFragment9.class);
        List<Map<String, Object>> categories = (List<Map<String, Object>>) server("/api/Article/index/index", "", null).get("category");
        TabLayout tabs = tab.findViewById(R.id.tab_layout);
        // The tab count must match the number of server categories exactly.
        assertEquals(categories.size(), tabs.getTabCount());
        for (Map<String, Object> c : categories) {
            Fragment page = category(tab, (String) c.get("name"));
            Class<?> expected = pageOfId.containsKey(c.get("id").toString()) ? pageOfId.get(c.get("id").toString()) : CommonDataFragment2.class;
            assertEquals(c.get("name").toString(), expected, page.getClass());
        }
    }

    @Test
    public void searchBoxOpensSearchAndBottomTabsSwitchToMine() throws Exception {
        TabActivity tab = start();
        tab.findViewById(R.id.search_et).performClick();
        Intent search = next(tab);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search intent carries an empty "from" extra.
        assertEquals("", search.getStringExtra("from"));

        TabWidget bottom = tab.findViewById(android.R.id.tabs);
        // Each bottom tab's texts are expected as its label followed by a newline.
        assertEquals(Arrays.asList("首页\n", "我的\n"), Arrays.asList(texts(bottom.getChildTabViewAt(0)), texts(bottom.getChildTabViewAt(1))));
        // A positive height shows the bottom bar has been laid out.
        assertTrue(bottom.getHeight() > 0);
        bottom.getChildTabViewAt(1).performClick();
        // The Mine page is the fragment tagged "1". When logged out it shows the login prompt.
        waitUntil(() -> tab.getSupportFragmentManager().findFragmentByTag("1") instanceof Tab4Fragment);
        assertNotNull(find(tab.getWindow().getDecorView(), "您还没有登录，立即登录"));
        bottom.getChildTabViewAt(0).performClick();
        // Going back to home must remove the prompt and show the feed's 推荐 tab and its 置顶 marks
        // again.
        waitUntil(() -> find(tab.getWindow().getDecorView(), "您还没有登录，立即登录") == null
                && find(tab.getWindow().getDecorView(), "推荐") != null && find(tab.getWindow().getDecorView(), "置顶") != null);
    }
}
