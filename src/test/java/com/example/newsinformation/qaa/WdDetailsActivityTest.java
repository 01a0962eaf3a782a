/*
 * Drives the question-detail screen under Robolectric against the test server reached through the
 * `Server` and `login` helpers, checking what it shows and what its buttons change. `open` starts
 * the screen for a question id. It returns only once both the answer list and the title have
 * rendered, so every test, and `WdIssueActivityTest`, can read the views right away. `returnFrom`
 * plays out a screen that was started for a result and feeds that result back to the caller, which
 * lets tests check the refresh that follows. The tests cover seeded counts, paging of the related
 * list, a load-more that races the first load, navigation to answers, like, follow and invite.
 */
package com.example.newsinformation.qaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.my.MyInvitationActivity;
import com.example.newsinformation.activity.qaa.WdAnswerActivity;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class WdDetailsActivityTest extends ServerTestBase {

    /**
     * The activity is built with setup().visible() so its views are laid out. The wait needs both
     * a list row and a non-empty title, so a caller can read either one without racing the
     * asynchronous load.
     */
    static WdDetailsActivity open(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdDetailsActivity.class).putExtra("id", id);
        final WdDetailsActivity a = Robolectric.buildActivity(WdDetailsActivity.class, intent).setup().visible().get();
        final RecyclerView rv = a.findViewById(R.id.data_tv);
        waitUntil(() -> rv.getChildCount() > 0 && Screen.text(a, R.id.title_tv).length() > 0);
        return a;
    }

    /** Runs the screen the activity started for a result, leaves it with Back and hands its result back. */
    static Intent returnFrom(Activity caller, Class<? extends Activity> screen, int requestCode) throws Exception {
        // getNextStartedActivityForResult consumes the recorded start, so each call checks the
        // next pending one. Asserting the class and request code ties the returned result to the
        // screen the caller meant to open.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The child is built from the exact intent the caller sent, so the extras it reads, such
        // as the id, are the ones under test.
        Activity child = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Back is only pressed after the child's title has loaded, so the result it sets comes
        // from a fully loaded screen.
        waitUntil(() -> Screen.text(child, R.id.title_tv).length() > 0);
        child.onBackPressed();
        // receiveResult passes the child's result code and data to the caller's onActivityResult,
        // which triggers the reload that later assertions wait for.
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return started.intent;
    }

    @Test
    public void showsTheQuestionWithAuthorImagesAndCounts() throws Exception {
        WdDetailsActivity a = open(161);
        String shown = texts(a);
        // The expected values are the seeded record of question 161. Title, author and date must
        // appear as consecutive lines in the collected text.
        assertTrue(shown, shown.contains("年终奖单独计税还是并入综合所得更划算？\n小王\n2024-06-01"));
        assertTrue(shown, shown.contains("今年年终奖3万元，工资每月1万，怎么选更省税？"));
        assertEquals("2", Screen.text(a, R.id.pl_tv));
        assertEquals("81", Screen.text(a, R.id.ll_tv));
        assertEquals("0", Screen.text(a, R.id.zan_count_tv));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.content_img_ll)).getChildCount());
        assertEquals("6", Screen.text(a, R.id.total_tv));
    }

    /**
     * The NATIVE graphics mode gives real text layout, so line counts can be measured and the
     * expand toggle can appear on long text.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void relatedQuestionsLoadEveryPageAndLongTextExpands() throws Exception {
        // Fifteen new questions raise the related total from 6 to 21 (6 + 15), which needs three
        // pages of 10. Each one gets 40 sentences of text so its row is long enough to collapse.
        String token = Server.token("13800000004");
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            longText.append("很长的问题描述第").append(i).append("句。");
        }
        for (int i = 0; i < 15; i++) {
            Server.call(token, "/api/Article/wisdom/edit_question", "title", "新问题" + i,
                    "content", longText.toString(), "label", "问答");
        }
        final WdDetailsActivity a = open(161);
        final RecyclerView rv = a.findViewById(R.id.data_tv);
        final SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        assertEquals("21", Screen.text(a, R.id.total_tv));
        for (int page = 2; page <= 3; page++) {
            // Page 2 expects 20 rows and page 3 expects min(21, 30) = 21, the last partial page.
            final int rows = Math.min(21, page * 10);
            refresh.autoLoadMore();
            waitUntil(() -> rv.getAdapter().getItemCount() == rows);
        }
        // A fourth load-more finds nothing, and the layout must then report that there is no more
        // data.
        refresh.autoLoadMore();
        assertTrue(refresh.isNoMoreData());

        View first = rv.getLayoutManager().findViewByPosition(0);
        TextView toggle = first.findViewById(R.id.show_hide_tv);
        TextView content = first.findViewById(R.id.content_tv);
        // The toggle is clicked only after the row has attached its listener.
        waitUntil(() -> toggle.hasOnClickListeners());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        assertEquals("收起", toggle.getText().toString());
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        toggle.performClick();
        assertEquals("查看全部", toggle.getText().toString());
        assertEquals(3, content.getMaxLines());
        // The row is left expanded on purpose. Rebinding the same holder to position 5 must reset
        // it to 3 lines and the collapsed label, so an expanded state never carries over to a
        // reused row.
        toggle.performClick();   // expanded, then the row is reused further down
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(first), 5);
        assertEquals(3, content.getMaxLines());
        assertEquals("查看全部", toggle.getText().toString());
    }

    @Test
    public void pullingUpBeforeTheListArrivesStillShowsIt() throws Exception {
        // Only create() runs, with no start, resume or layout. Load-more is therefore fired before
        // the first page has arrived, and the list must still end up with the 6 rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdDetailsActivity.class).putExtra("id", 161L);
        WdDetailsActivity a = Robolectric.buildActivity(WdDetailsActivity.class, intent).create().get();
        ((SmartRefreshLayout) a.findViewById(R.id.refresh_layout)).autoLoadMore();
        final RecyclerView rv = a.findViewById(R.id.data_tv);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6);
    }

    @Test
    public void answersAndRowsOpenTheAnswerPageAndComingBackRefreshes() throws Exception {
        final WdDetailsActivity a = open(161);
        // The answer button starts the answer page with request code 0, while tapping a list row
        // (below) uses code 1.
        a.findViewById(R.id.wd_ll).performClick();
        assertEquals(161L, returnFrom(a, WdAnswerActivity.class, 0).getLongExtra("id", 0));
        // The view count moves away from 81, which shows the header was fetched again. The image
        // count and the 6 rows stay the same, so the reload replaced the content rather than
        // appending to it.
        waitUntil(() -> Screen.text(a, R.id.ll_tv).equals("83"));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.content_img_ll)).getChildCount());
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.data_tv)).getAdapter().getItemCount());

        final RecyclerView rv = a.findViewById(R.id.data_tv);
        // Row 1 holds question 162. Coming back from its answer page must refresh that row's own
        // count to 94.
        rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.context_line).performClick();
        assertEquals(162L, returnFrom(a, WdAnswerActivity.class, 1).getLongExtra("id", 0));
        waitUntil(() -> ((TextView) rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.ll_tv))
                .getText().toString().equals("94"));
    }

    @Test
    public void likeCountsOnceAndIsRememberedOnReopening() throws Exception {
        login();
        final WdDetailsActivity a = open(163);
        a.findViewById(R.id.zan_count_rb).performClick();
        // The like must raise the shown count and also be stored in the local cache, because
        // reopening reads it from there.
        waitUntil(() -> Screen.text(a, R.id.zan_count_tv).equals("1") && Screen.cached("thumb", 163));
        WdDetailsActivity again = open(163);
        assertTrue(((RadioButton) again.findViewById(R.id.zan_count_rb)).isChecked());
        // A second tap on a remembered like must not open a dialog or add to the count; the server
        // still holds exactly one thumb.
        again.findViewById(R.id.zan_count_rb).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", Screen.text(again, R.id.zan_count_tv));
        assertEquals(1.0, Server.article(163).get("thumbs"));
    }

    @Test
    public void followGreysTheButtonAndStaysFollowed() throws Exception {
        login();
        final WdDetailsActivity a = open(163);
        // A successful follow must show its toast, disable the button and cache the state. A
        // freshly opened screen must then start with the button disabled.
        a.findViewById(R.id.gz_btn).performClick();
        waitUntil(() -> "关注成功".equals(lastToast()) && !a.findViewById(R.id.gz_btn).isEnabled()
                && Screen.cached("collection", 163));
        assertFalse(open(163).findViewById(R.id.gz_btn).isEnabled());
    }

    @Test
    public void inviteFindsFollowedUsersAndInvitesOne() throws Exception {
        login();
        WdDetailsActivity a = open(161);
        a.findViewById(R.id.yqhd_ll).performClick();
        // The invite screen receives the question id as a String extra, although the detail screen
        // itself was opened with a long.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("161", started.getStringExtra("id"));
        final MyInvitationActivity invite = Robolectric.buildActivity(MyInvitationActivity.class, started).setup().get();
        final RecyclerView users = invite.findViewById(R.id.user_rv);
        // One followed user is listed at first. A search with no match empties the list, and
        // searching by a surname brings back a single user.
        waitUntil(() -> users.getChildCount() == 1);
        EditText search = invite.findViewById(R.id.search_et);
        search.setText("没有这个人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> users.getAdapter().getItemCount() == 0);
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> users.getChildCount() == 1);
        assertTrue(texts(users), texts(users).contains("李会计"));
        final View button = users.getChildAt(0).findViewById(R.id.gz_btn);
        button.performClick();
        waitUntil(() -> "邀请成功".equals(lastToast()) && !button.isEnabled());
        // The invitation is checked from the invited user's side: that user's message list must
        // hold the invite text that quotes the question title.
        List<Map> inbox = (List<Map>) ((Map) Server.call(Server.token("13800000002"), "/api/Article/user/my_message")).get("data");
        assertTrue(inbox.toString(), inbox.toString().contains("邀请您回答：年终奖单独计税还是并入综合所得更划算？"));
    }
}
