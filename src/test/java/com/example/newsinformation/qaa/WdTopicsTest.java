/*
 * Drives the question-and-answer topic screens under Robolectric against the shared test server:
 * the topic list, one topic's questions, and the expert ranking. Each test builds an activity,
 * waits with the inherited waitUntil for the asynchronous reply to fill a RecyclerView, then
 * checks row texts and the Intent the screen starts next through next. The inherited texts helper
 * yields each text followed by a newline, as the expected strings show. The assertions therefore
 * depend on the seed data's exact order and values.
 */
package com.example.newsinformation.qaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.qaa.WdIssueActivity;
import com.example.newsinformation.activity.qaa.WdZcItActivity;
import com.example.newsinformation.activity.qaa.WdZcListActivity;
import com.example.newsinformation.activity.qaa.WdZjRankingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Topics ("专场"), one topic's questions and the expert ranking. */
public class WdTopicsTest extends ServerTestBase {

    /**
     * Takes the next started activity off the Robolectric shadow's queue, so successive calls
     * check successive launches in order. If nothing was started, the result is null and the line
     * below throws a NullPointerException rather than failing an assertion.
     */
    static Intent next(android.app.Activity a, Class<?> expected) {
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void topicsOpenTheirQuestionsTheRankingAndAsking() throws Exception {
        // setup().visible() runs the lifecycle to resumed and attaches the window, so the
        // RecyclerView lays out real children; getChildCount counts laid-out rows, not adapter
        // items.
        WdZcListActivity a = Robolectric.buildActivity(WdZcListActivity.class).setup().visible().get();
        final RecyclerView rv = a.findViewById(R.id.zc_rv);
        waitUntil(() -> rv.getChildCount() == 3);
        assertEquals("李明\n注册会计师\n个税汇算清缴专场\n", texts(rv.getChildAt(0).findViewById(R.id.zc_wd_ll)));
        rv.getChildAt(1).findViewById(R.id.zc_wd_ll).performClick();
        // The id arrives as a string with a decimal part, so the assertion compares exact text
        // such as "22.0", not a number.
        assertEquals("22.0", next(a, WdZcItActivity.class).getStringExtra("topicId"));
        ((ViewGroup) a.findViewById(R.id.options_ll)).getChildAt(2).performClick(); // 专家排行 (child 1 is the divider)
        // Only the target class is checked here; the ranking intent's extras are not examined.
        next(a, WdZjRankingActivity.class);
        a.findViewById(R.id.base_img_right).performClick();
        // The top-right image opens the asking screen, and this entry point marks it with flag
        // "1".
        assertEquals("1", next(a, WdIssueActivity.class).getStringExtra("flag"));
    }

    @Test
    public void aTopicShowsItsExpertAndQuestions() throws Exception {
        // The topic id is supplied directly, so this screen loads without going through the topic
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdZcItActivity.class).putExtra("topicId", "21.0");
        WdZcItActivity a = Robolectric.buildActivity(WdZcItActivity.class, intent).setup().visible().get();
        final RecyclerView rv = a.findViewById(R.id.data_rv);
        waitUntil(() -> rv.getChildCount() == 2);
        assertEquals("个税汇算清缴专场", Screen.text(a, R.id.topic_tv));
        assertEquals("李会计", Screen.text(a, R.id.user_name_tv));
        String rows = texts(rv);
        // contains is used because the order of the two rows is not asserted; each row shows the
        // question and then a number on the next line.
        assertTrue(rows, rows.contains("年终奖单独计税还是并入综合所得更划算？\n80"));
        assertTrue(rows, rows.contains("大病医疗专项附加扣除需要哪些材料？\n93"));
        rv.getChildAt(0).performClick();
        long id = next(a, WdDetailsActivity.class).getLongExtra("id", 0);
        // Either seeded question id is accepted, since this test does not fix which question is
        // laid out at child 0.
        assertTrue(id == 161 || id == 162);
    }

    @Test
    public void theRankingListsExpertsByPrestige() throws Exception {
        WdZjRankingActivity a = Robolectric.buildActivity(WdZjRankingActivity.class).setup().visible().get();
        final RecyclerView rv = a.findViewById(R.id.data_rv);
        waitUntil(() -> rv.getChildCount() == 2);
        // Rows read rank, name, then a number, with the larger number ranked first.
        assertEquals("1\n李明\n320\n2\n张伟\n280\n", texts(rv));
    }

    @Test
    public void aRecycledTopRowTakesTheColourOfItsNewRank() throws Exception {
        // Both accounts are turned into experts through edit_author before the screen opens, which
        // raises the ranking from two rows to four.
        for (String phone : new String[] {"13800000001", "13800000004"}) {
            Server.call(Server.token(phone), "/api/Article/wisdom/edit_author", "name", "专家" + phone, "identity", "2");
        }
        WdZjRankingActivity a = Robolectric.buildActivity(WdZjRankingActivity.class).setup().visible().get();
        final RecyclerView rv = a.findViewById(R.id.data_rv);
        waitUntil(() -> rv.getChildCount() == 4);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        // Rebinding the first holder to position 3 mimics recycling. The row must then take the
        // fourth rank's text and gray colour rather than keep the top row's styling.
        rv.getAdapter().bindViewHolder(first, 3); // as the list does when it reuses the row further down
        TextView number = first.itemView.findViewById(R.id.number_tv);
        assertEquals("4", number.getText().toString());
        assertEquals(a.getResources().getColor(R.color.colorGray), number.getCurrentTextColor());
    }

    @Test
    public void pullingUpBeforeTheFirstPageArrivesStillShowsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdZcItActivity.class).putExtra("topicId", "21.0");
        // create() alone leaves the activity unstarted and invisible, so nothing is laid out and
        // the waits below count adapter items instead of children.
        WdZcItActivity topic = Robolectric.buildActivity(WdZcItActivity.class, intent).create().get();
        ((SmartRefreshLayout) topic.findViewById(R.id.refreshLayout)).autoLoadMore();
        final RecyclerView questions = topic.findViewById(R.id.data_rv);
        // A load-more fired before the first page arrives must still end with exactly the first
        // page's two items, neither none nor duplicates.
        waitUntil(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2);

        WdZcListActivity topics = Robolectric.buildActivity(WdZcListActivity.class).create().get();
        ((SmartRefreshLayout) topics.findViewById(R.id.refreshLayout)).autoLoadMore();
        final RecyclerView rows = topics.findViewById(R.id.zc_rv);
        // The same early pull-up on the topic list must still end with its three topics.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
    }
}
