/*
 * Drives the expert article editor, whose body is a WebView. Since its JavaScript does not run
 * here, `write` stands in for the page reporting typed HTML through a callback URL. `open` clears
 * the static upload token before starting the screen, then waits until a token is ready, so image
 * picks can upload. `fromTheMenu` reaches a new article through the profile screen's publish menu,
 * and `click` finds a button by its text anywhere in a view tree. Two tests cover writing a new
 * article with category, cover and label, and editing an existing one.
 */
package com.example.newsinformation.qaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.example.newsinformation.R;
import com.example.newsinformation.ServerTestBase;
import com.example.newsinformation.activity.my.MyHomeActivity;
import com.example.newsinformation.activity.qaa.WdIssueArticleActivity;
import com.example.newsinformation.utils.qn.QiNiuUpload;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stub.server.StubServer;

public class WdIssueArticleActivityTest extends ServerTestBase {

    static WdIssueArticleActivity open(Intent intent) throws Exception {
        // Clearing the shared static token makes the wait below depend on a token fetched for this
        // screen, not on one left over from an earlier test.
        QiNiuUpload.token = null;
        WdIssueArticleActivity a = Robolectric.buildActivity(WdIssueArticleActivity.class, intent).setup().visible().get();
        waitUntil(Pick::tokenReady);
        return a;
    }

    /** Expert 李会计 (user 2). */
    static void loginAsExpert() throws Exception {
        login("13800000002", "123456");
        waitUntil(() -> !userPrefs().getString("id", "").isEmpty()); // the author record has arrived too
    }

    /** An expert's publish menu on "我的主页" (BaseMenuActivity) opens a new article. */
    static Intent fromTheMenu() {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().visible().get();
        home.findViewById(R.id.base_nav_right).performClick();
        // Idling the main looper for 100 ms lets the delayed work from opening the menu run before
        // its article entry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        home.findViewById(R.id.menu_ll).findViewById(R.id.wz_ll).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WdIssueArticleActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** What the editor's page reports back when the user types (its JavaScript does not run here). */
    static void write(WdIssueArticleActivity a, String html) {
        WebView editor = a.findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    static void publish(WdIssueArticleActivity a) throws Exception {
        a.findViewById(R.id.base_nav_right).performClick();
        waitUntil(() -> a.isFinishing() && "发布成功".equals(lastToast()));
    }

    @Test
    public void anExpertWritesAnArticleFromTheMenuWithCoverCategoryAndLabels() throws Exception {
        loginAsExpert();
        WdIssueArticleActivity a = open(fromTheMenu());
        ((EditText) a.findViewById(R.id.title_et)).setText("研发费用归集要点");
        write(a, "<p>正文</p>");
        a.findViewById(R.id.base_nav_right).performClick();
        // Publishing without a category is refused with a toast.
        assertEquals("请选择文章分类", lastToast());
        // the category picker lists the server's categories once they have arrived
        waitUntil(() -> {
            try {
                a.findViewById(R.id.wz_type_tv).performClick();
                return true;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's buttons are found by text within the dialog's decor view.
        click(picker.getWindow().getDecorView(), "财税");
        assertEquals("财税", Screen.text(a, R.id.wz_type_tv));
        Pick.image(a, a.findViewById(R.id.fm_iv));
        waitUntil(() -> !Pick.busy());
        ((EditText) a.findViewById(R.id.label_et)).setText("研发");
        a.findViewById(R.id.add_label_tv).performClick();
        publish(a);
        Map article = Server.newest("13800000002", 0);
        assertEquals("研发费用归集要点", article.get("title"));
        assertEquals("<p>正文</p>", article.get("content"));
        assertEquals("研发", article.get("label"));
        assertTrue(article.get("image").toString().startsWith(StubServer.baseUrl() + "/qiniu/image/"));
        // article_class is checked with contains because the record may hold more than the chosen
        // name.
        assertTrue(article.get("article_class").toString().contains("财税"));
    }

    @Test
    public void editingAnArticleKeepsItsCategories() throws Exception {
        loginAsExpert();
        // The id to edit is passed here as a String extra.
        final WdIssueArticleActivity a = open(new Intent(RuntimeEnvironment.getApplication(), WdIssueArticleActivity.class)
                .putExtra("id", "113"));
        waitUntil(() -> Screen.text(a, R.id.title_et).length() > 0);
        // When editing, the current category is shown read-only and the picker is hidden.
        // Publishing after a title-only change must keep labels, cover and category.
        assertEquals("当前分类：财税", Screen.text(a, R.id.wz_type2_tv));
        assertEquals(View.GONE, a.findViewById(R.id.wz_type_tv).getVisibility());
        ((EditText) a.findViewById(R.id.title_et)).setText("专家说：研发费用加计扣除（修订）");
        publish(a);
        Map article = Server.article(113);
        assertEquals("专家说：研发费用加计扣除（修订）", article.get("title"));
        assertEquals("研发费用;加计扣除", article.get("label"));
        assertEquals(StubServer.baseUrl() + "/files/article-113.png", article.get("image"));
        assertTrue(article.get("article_class").toString().contains("财税"));
    }

    static void click(View root, String text) {
        // A node is checked first and then its children are searched, so every button whose text
        // matches is clicked, not just the first.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
