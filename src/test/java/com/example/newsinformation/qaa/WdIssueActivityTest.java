/*
 * Drives the question and short-post publish form, with the `flag` extra choosing the variant.
 * With "1" the paid-amount row can appear; with "2" the title field is hidden. `open` waits for
 * the upload token before returning, so image picks made afterwards can upload. `addImage` taps
 * the grid's trailing add slot and waits for one more uploaded entry. `publish` taps the nav
 * button and waits for the screen to finish with its success toast. Each test then reads the
 * newest record of one kind back from the server through `Server.newest` and compares its fields.
 */
package com.example.newsinformation.qaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.qaa.WdAnswerActivity;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.qaa.WdIssueActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

public class WdIssueActivityTest extends ServerTestBase {

    static WdIssueActivity open(Intent intent) throws Exception {
        WdIssueActivity a = Robolectric.buildActivity(WdIssueActivity.class, intent).setup().visible().get();
        waitUntil(Pick::tokenReady);
        return a;
    }

    static Intent intent(String flag) {
        return new Intent(RuntimeEnvironment.getApplication(), WdIssueActivity.class).putExtra("flag", flag);
    }

    static void type(WdIssueActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void addLabel(WdIssueActivity a, String label) {
        type(a, R.id.label_et, label);
        a.findViewById(R.id.add_label_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced button take the next tap
    }

    static void publish(final WdIssueActivity a) throws Exception {
        a.findViewById(R.id.base_nav_right).performClick();
        // Publishing is asynchronous, so success means both that the activity is finishing and
        // that the success toast was shown.
        waitUntil(() -> a.isFinishing() && "发布成功".equals(lastToast()));
    }

    static GridView images(WdIssueActivity a) {
        return a.findViewById(R.id.img_gv);
    }

    /** Uploaded images shown in the grid (the add slot is the entry ""). */
    static int uploaded(WdIssueActivity a) {
        int n = 0;
        for (int i = 0; i < images(a).getAdapter().getCount(); i++) {
            // Entries that are not "" are counted, so the add slot is excluded and a grid of 9
            // images with no add slot counts 9.
            n += "".equals(images(a).getAdapter().getItem(i)) ? 0 : 1;
        }
        return n;
    }

    static void addImage(WdIssueActivity a) throws Exception {
        GridView grid = images(a);
        int before = uploaded(a);
        // The add slot is the last cell. getView with a null convertView builds it fresh, so its
        // image view can be handed to Pick.image.
        Pick.image(a, grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv));
        // The count taken before the tap makes the wait require exactly one new upload.
        waitUntil(() -> uploaded(a) == before + 1);
    }

    @Test
    public void publishingATopicFromAQuestionFilesItUnderThatTopic() throws Exception {
        login();
        // Opening the form from question 161's nav button carries its topic, which the server
        // stores as topic_id 21. The paid-amount row stays hidden in this case.
        WdDetailsActivity details = WdDetailsActivityTest.open(161);
        details.findViewById(R.id.base_nav_right).performClick();
        WdIssueActivity a = open(shadowOf(details).getNextStartedActivity());
        assertEquals(View.GONE, a.findViewById(R.id.money_ll).getVisibility());
        type(a, R.id.title_et, "专场里的新问题");
        type(a, R.id.context_et, "问题内容");
        addLabel(a, "个税");
        publish(a);
        Map q = Server.newest("13800000001", 2);
        assertEquals("专场里的新问题", q.get("title"));
        // JSON numbers come back from the server as Double, hence 21.0.
        assertEquals(21.0, q.get("topic_id"));
        assertEquals("个税", q.get("label"));
    }

    @Test
    public void askingFromTheAnswerPageTakesUpToNineUploadedImages() throws Exception {
        login();
        WdAnswerActivity answers = WdAnswerActivityTest.open(163);
        answers.findViewById(R.id.base_img_right).performClick();
        WdIssueActivity a = open(shadowOf(answers).getNextStartedActivity());
        for (int i = 0; i < 9; i++) {
            addImage(a);
        }
        // After nine uploads the grid holds 9 cells and every one is an image, so the add slot is
        // gone at nine.
        assertEquals(9, images(a).getAdapter().getCount());
        type(a, R.id.title_et, "九张图的问题");
        type(a, R.id.context_et, "见图");
        addLabel(a, "劳动法");
        addLabel(a, "调岗");
        publish(a);
        Map q = Server.newest("13800000001", 2);
        assertEquals(22.0, q.get("topic_id"));
        // Several labels are stored joined with ';', in the order they were added.
        assertEquals("劳动法;调岗", q.get("label"));
        String[] urls = q.get("images").toString().split(",");
        assertEquals(9, urls.length);
        assertTrue(urls[0], urls[0].startsWith(StubServer.baseUrl() + "/qiniu/image/"));
        // The first uploaded URL also becomes the record's single cover image.
        assertEquals(urls[0], q.get("image"));
    }

    @Test
    public void onlyExpertsCanAskAPaidQuestion() throws Exception {
        login("13800000002", "123456");
        // The login's identity value must be stored before the form opens, because the form reads
        // it to decide whether the paid-amount row is shown.
        waitUntil(() -> !userPrefs().getString("identity", "").isEmpty());
        WdIssueActivity a = open(intent("1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.money_ll).getVisibility());
        type(a, R.id.title_et, "付费问题");
        type(a, R.id.context_et, "内容");
        addLabel(a, "审计");
        ((Switch) a.findViewById(R.id.is_default_s)).setChecked(true);
        a.findViewById(R.id.base_nav_right).performClick();
        // With the paid switch on and no amount, publishing is refused with a toast and the screen
        // stays open.
        assertEquals("请输入付费金额", lastToast());
        type(a, R.id.money_et, "20");
        publish(a);
        // The price is stored as the string "20".
        assertEquals("20", Server.newest("13800000002", 2).get("price"));
    }

    @Test
    public void aFailedImageUploadSaysSoAndFreesTheForm() throws Exception {
        login();
        String upload = System.getProperty("news.upload");
        System.setProperty("news.upload", "http://127.0.0.1:1");   // the upload host can't be reached
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // A replacement handler collects exceptions from background threads. A failed upload must
        // show its toast, clear the busy state, add no image and crash nothing.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            WdIssueActivity a = open(intent("2"));
            GridView grid = images(a);
            Pick.image(a, grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv));
            waitUntil(() -> "上传失败".equals(lastToast()) && !Pick.busy());
            assertEquals(0, uploaded(a));
            assertEquals("[]", crashes.toString());
        } finally {
            // The upload host and the crash handler are put back in the finally block, so later
            // tests see the normal setup.
            System.setProperty("news.upload", upload);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void postsACroakWithAPicture() throws Exception {
        login();
        WdIssueActivity a = open(intent("2"));
        // The "2" variant hides the title field, and the post is read back as kind 4 with its text
        // stored in content.
        assertEquals(View.GONE, a.findViewById(R.id.title_et).getVisibility());
        addImage(a);
        type(a, R.id.context_et, "今天加班到十点");
        publish(a);
        Map croak = Server.newest("13800000001", 4);
        assertEquals("今天加班到十点", croak.get("content"));
        assertTrue(croak.get("images").toString().startsWith(StubServer.baseUrl() + "/qiniu/"));
    }

    @Test
    public void editingAQuestionStartsFromItsStoredFormAndKeepsItsImages() throws Exception {
        login();
        String pictures = StubServer.baseUrl() + "/files/a.png," + StubServer.baseUrl() + "/files/b.png";
        Map asked = (Map) Server.call(Server.token("13800000001"), "/api/Article/wisdom/edit_question", "title", "原标题",
                "content", "原内容", "label", "问答;个税", "images", pictures, "topic_id", "22");
        final WdIssueActivity a = open(intent("1").putExtra("id", ((Double) asked.get("id")).longValue()));
        // Two stored images plus the add slot make 3 cells, which shows that the stored form has
        // loaded.
        waitUntil(() -> images(a).getAdapter().getCount() == 3);
        assertEquals("原标题", ((EditText) a.findViewById(R.id.title_et)).getText().toString());
        assertTrue(texts(a.findViewById(R.id.label_ll)).contains("问答\n个税"));
        type(a, R.id.title_et, "新标题");
        // Only the title changes, so images, cover, topic and labels must all survive the edit
        // unchanged.
        publish(a);
        Map q = Server.newest("13800000001", 2);
        assertEquals("新标题", q.get("title"));
        assertEquals(pictures, q.get("images"));
        assertEquals(StubServer.baseUrl() + "/files/a.png", q.get("image"));
        assertEquals(22.0, q.get("topic_id"));
        assertEquals("问答;个税", q.get("label"));
    }
}
