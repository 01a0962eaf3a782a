/*
 * Exercises the question-and-answer screen against the test server. It covers reading question 161
 * and its answers, up and down votes on an answer, like and follow on question 163, writing an
 * answer through the edit screen, and the version conflict that arises when another user's answer
 * lands first. open() waits until every adapter item has a child view, so row() and rowText() can
 * address rows by index. someoneElseAnswers161() rewrites the question's answer list on the
 * server, which makes the version the screen read earlier stale.
 */
package com.example.newsinformation.qaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.qaa.WdAnswerActivity;
import com.example.newsinformation.activity.qaa.WdEditAnswerActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdAnswerActivityTest extends ServerTestBase {

    static WdAnswerActivity open(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdAnswerActivity.class).putExtra("id", id);
        // visible() attaches the window so the list lays out its rows.
        final WdAnswerActivity a = Robolectric.buildActivity(WdAnswerActivity.class, intent).setup().visible().get();
        final RecyclerView rv = a.findViewById(R.id.hd_rv);
        // Waiting until the child count equals the item count ensures every answer is laid out,
        // not merely that the data arrived.
        waitUntil(() -> rv.getChildCount() > 0 && rv.getChildCount() == rv.getAdapter().getItemCount());
        return a;
    }

    static View row(WdAnswerActivity a, int index, int id) {
        // Child index matches adapter position only because all rows are on screen at once.
        return ((RecyclerView) a.findViewById(R.id.hd_rv)).getChildAt(index).findViewById(id);
    }

    static String rowText(WdAnswerActivity a, int index, int id) {
        return ((TextView) row(a, index, id)).getText().toString();
    }

    /** Another user answers question 161 directly, so the version the screen holds goes stale. */
    static void someoneElseAnswers161() throws Exception {
        Map question = Server.article(161);
        // The endpoint takes the whole answer list as JSON plus the version it was read with, so
        // the list is fetched, extended and sent back.
        List<Map> comments = (List<Map>) question.get("comment");
        Map other = new HashMap();
        other.put("content", "别人的回答");
        other.put("userName", "张律师");
        other.put("commentDate", "2024-06-08 10:00:00");
        other.put("uuid", "other-answer");
        other.put("dState", 0);
        other.put("cState", 0);
        comments.add(other);
        // Gson reads numbers as Double, hence intValue(); posting with the version just read
        // succeeds and bumps it past what the screen holds.
        Server.call(Server.token("13800000003"), "/api/Article/wisdom/comment", "id", "161",
                "comment", new Gson().toJson(comments), "version", "" + ((Double) question.get("version")).intValue());
    }

    @Test
    public void showsTheQuestionAndItsAnswers() throws Exception {
        WdAnswerActivity a = open(161);
        String shown = texts(a);
        assertTrue(shown, shown.contains("年终奖单独计税还是并入综合所得更划算？\n小王"));
        assertTrue(shown, shown.contains("今年年终奖3万元，工资每月1万，怎么选更省税？"));
        assertEquals("2", Screen.text(a, R.id.pl_tv));
        assertEquals("81", Screen.text(a, R.id.ll_tv));
        assertEquals("李会计", rowText(a, 0, R.id.user_name_tv));
        // Seeded counts for the first answer: 5 up, 0 down.
        assertEquals("(顶5)", rowText(a, 0, R.id.d_tv));
        assertEquals("(踩0)", rowText(a, 0, R.id.c_tv));
        assertEquals(View.VISIBLE, row(a, 0, R.id.id_iszj_tv).getVisibility());
        assertEquals("可以在个税App里两种方式都试算一下。", rowText(a, 1, R.id.content_tv));
        assertEquals(View.GONE, row(a, 1, R.id.id_iszj_tv).getVisibility());
    }

    @Test
    public void votesCountOnceMoveBetweenUpAndDownAndAreRememberedOnReopening() throws Exception {
        login();
        final WdAnswerActivity a = open(161);
        row(a, 0, R.id.d_ll).performClick();
        waitUntil(() -> rowText(a, 0, R.id.d_tv).equals("(顶6)"));
        row(a, 0, R.id.d_ll).performClick();
        // Checked straight after the click, with no wait.
        assertEquals("不能重复顶", lastToast());
        row(a, 0, R.id.c_ll).performClick();
        // Switching to down moves the vote: down goes from 0 to 1 and up drops back from 6 to 5.
        waitUntil(() -> rowText(a, 0, R.id.c_tv).equals("(踩1)") && rowText(a, 0, R.id.d_tv).equals("(顶5)"));
        Map first = ((List<Map>) Server.article(161).get("comment")).get(0);
        assertEquals(5.0, first.get("dState"));
        assertEquals(1.0, first.get("cState"));

        // A fresh screen still refuses a second down vote, so the vote outlives the screen.
        WdAnswerActivity again = open(161);
        row(again, 0, R.id.c_ll).performClick();
        assertEquals("不能重复踩", lastToast());
    }

    @Test
    public void aStaleVoteShowsTheServersAnswersAndCanBeTriedAgain() throws Exception {
        login();
        final WdAnswerActivity a = open(161);
        someoneElseAnswers161();
        row(a, 0, R.id.d_ll).performClick();
        final RecyclerView rv = a.findViewById(R.id.hd_rv);
        // The vote is rejected on the stale version; the screen then shows the server's three
        // answers, and the up count stays at 5.
        waitUntil(() -> "评论更新失败，请再试一次！".equals(lastToast()) && rv.getChildCount() == 3);
        assertEquals("(顶5)", rowText(a, 0, R.id.d_tv));
        assertEquals("别人的回答", rowText(a, 2, R.id.content_tv));
        // The retry uses the refreshed version and succeeds, taking the count from 5 to 6.
        row(a, 0, R.id.d_ll).performClick();
        waitUntil(() -> rowText(a, 0, R.id.d_tv).equals("(顶6)"));
    }

    @Test
    public void likeAndFollowAreSentOnceAndRemembered() throws Exception {
        login();
        final WdAnswerActivity a = open(163);
        a.findViewById(R.id.zan_count_rb).performClick();
        waitUntil(() -> Screen.text(a, R.id.zan_count_tv).equals("1"));
        a.findViewById(R.id.gz_btn).performClick();
        // Also waits until the cached user state lists 163 under both "collection" and "thumb",
        // which the reopened screen reads.
        waitUntil(() -> "关注成功".equals(lastToast()) && !a.findViewById(R.id.gz_btn).isEnabled()
                && Screen.cached("collection", 163) && Screen.cached("thumb", 163));
        WdAnswerActivity again = open(163);
        assertFalse(again.findViewById(R.id.gz_btn).isEnabled());
        assertTrue(((RadioButton) again.findViewById(R.id.zan_count_rb)).isChecked());
    }

    @Test
    public void writingAnAnswerPublishesItAndTheAnswersReload() throws Exception {
        login();
        final WdAnswerActivity a = open(161);
        a.findViewById(R.id.hd_ll).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1 identifies the edit screen's result.
        assertEquals(1, started.requestCode);
        final WdEditAnswerActivity edit = Robolectric.buildActivity(WdEditAnswerActivity.class, started.intent).setup().get();
        assertEquals("年终奖单独计税还是并入综合所得更划算？", Screen.text(edit, R.id.title_tv));
        ((EditText) edit.findViewById(R.id.context_et)).setText("我的回答");
        edit.findViewById(R.id.base_nav_right).performClick();
        waitUntil(() -> edit.isFinishing() && "发布成功".equals(lastToast()));
        // Only the result code is handed back; the screen reloads the answers from the server.
        shadowOf(a).receiveResult(started.intent, shadowOf(edit).getResultCode(), null);
        final RecyclerView rv = a.findViewById(R.id.hd_rv);
        // Two seeded answers plus the new one; it is appended last and shows the logged-in user's
        // name.
        waitUntil(() -> rv.getChildCount() == 3);
        assertEquals("我的回答", rowText(a, 2, R.id.content_tv));
        assertEquals("小王", rowText(a, 2, R.id.user_name_tv));
    }

    @Test
    public void anAnswerIsRepostedOnTheFreshVersionWhenAnotherCameFirst() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdEditAnswerActivity.class)
                .putExtra("title", "年终奖").putExtra("id", 161L);
        final WdEditAnswerActivity edit = Robolectric.buildActivity(WdEditAnswerActivity.class, intent).setup().get();
        // Lets the screen's start-up work run and the debounced button accept the tap below.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.context_et)).setText("我的回答");
        edit.findViewById(R.id.base_nav_right).performClick();
        // the question (and its version) has been read; another answer arrives before ours is posted
        long end = System.currentTimeMillis() + 15000;
        // Spins while the main looper has nothing queued, ending once a reply posts work back or
        // 15 seconds pass.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        someoneElseAnswers161();
        // Success needs the screen to notice the version conflict, re-read the question and post
        // again.
        waitUntil(() -> edit.isFinishing() && "发布成功".equals(lastToast()));
        String answers = Server.article(161).get("comment").toString();
        // Both answers being present shows the repost was built on the fresh list rather than
        // replacing it.
        assertTrue(answers, answers.contains("别人的回答") && answers.contains("我的回答"));
    }
}
