/*
 * Robolectric tests for the social and identity screens: the expert application, friends and
 * follows, user search, inviting users to answer, one-to-one chat and system messages. ME and
 * EXPERT are the phone numbers used to call the server API as either side. chatOf reads a
 * conversation back so the tests can check stored messages and read flags. The chat tests read the
 * chat server's socket map through reflection, so they can wait until the activity's websocket is
 * connected or gone before pushing messages. Some tests hold server replies while switching tabs,
 * then check that the list settles on the later tab's rows.
 */
package com.example.newsinformation.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.MyChatActivity;
import com.example.newsinformation.activity.my.MyFriendActivity;
import com.example.newsinformation.activity.my.MyFriendSearchActivity;
import com.example.newsinformation.activity.my.MyIdentityActivity;
import com.example.newsinformation.activity.my.MyIdentityRegisterActivity;
import com.example.newsinformation.activity.my.MyInformationActivity;
import com.example.newsinformation.activity.my.MyInvitationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import stub.server.StubServer;

public class MyPeopleTest extends MyTestBase {

    /**
     * ME is the logged-in user, who appears as id 1 in the to_user_id values. EXPERT is user 2,
     * shown as 李会计.
     */
    private static final String ME = "13800000001";
    private static final String EXPERT = "13800000002";

    /**
     * Sets the text directly on the field, with no key events involved.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void applyingAsAnExpertUploadsFourCertificatesWithFieldsAndLabels() throws Exception {
        login();
        MyIdentityActivity identity = open(MyIdentityActivity.class);
        ViewGroup buttons = (ViewGroup) identity.findViewById(R.id.content_ll);
        // The identity choices are built as buttons only after a reply, so the test waits for all
        // four before reading the current identity, 个人作家.
        waitUntil(() -> buttons.getChildCount() == 4);
        assertEquals("个人作家", text(identity, R.id.sf_tv));
        click(withText(buttons, "注册会计师"));
        Intent apply = started(identity);
        // The chosen identity reaches the form as the string extra 2, and the submitted author
        // record must echo it.
        assertEquals("2", apply.getStringExtra("identity"));

        // The form is built from the captured intent so that it receives the identity extra.
        MyIdentityRegisterActivity form = Robolectric.buildActivity(MyIdentityRegisterActivity.class, apply).setup().get();
        type(form, R.id.name_et, "王小");
        type(form, R.id.byyx_et, "财经大学");
        type(form, R.id.qy_et, "某事务所");
        type(form, R.id.zw_et, "会计");
        // Three labels are added one at a time through the same field. Removing 审计 by the close
        // icon in its row leaves two, which are submitted joined by a semicolon as 个税;社保.
        for (String label : new String[]{"个税", "审计", "社保"}) {
            type(form, R.id.label_et, label);
            click(form.findViewById(R.id.add_label_tv));
        }
        ViewGroup labels = (ViewGroup) form.findViewById(R.id.label_ll);
        click(((ViewGroup) withText(labels, "审计").getParent()).findViewById(R.id.close_iv));
        assertEquals(2, labels.getChildCount());

        // Each pair is the container to tap and the ImageView that should then show the picked
        // picture.
        int[][] photos = {{R.id.zszm_ll, R.id.zszm_iv}, {R.id.zsfm_ll, R.id.zsfm_iv}, {R.id.zyzm_ll, R.id.zyzm_iv},
                {R.id.zyfm_ll, R.id.zyfm_iv}};
        for (int i = 0; i < 4; i++) {
            png("cert" + i + ".png");
            ImageView shown = (ImageView) form.findViewById(photos[i][1]);
            // The placeholder drawable is captured first. The wait ends only when the view holds a
            // different drawable object, so the picked file must really have been loaded.
            Drawable placeholder = shown.getDrawable();
            click(form.findViewById(photos[i][0]));
            pick(form, "cert" + i + ".png");
            waitUntil(() -> shown.getDrawable() != placeholder);
        }

        // Submitting before the agreement box is ticked only shows a toast. The second submit,
        // after ticking, goes through.
        click(form.findViewById(R.id.submit_btn));
        assertEquals("需同意专家协议才能操作", lastToast());
        click(form.findViewById(R.id.action_cb));
        click(form.findViewById(R.id.submit_btn));
        waitUntil(() -> "提交成功，等待后台审核！".equals(lastToast()));
        // The author record must carry the typed name, both remaining labels and identity 2. Each
        // of img_1 to img_4 must be a URL under the server's /qiniu/ path.
        JsonObject author = api(ME, "/api/Article/wisdom/my_author").getAsJsonArray("author").get(0).getAsJsonObject();
        assertEquals("王小/个税;社保/2", author.get("name").getAsString() + "/" + author.get("label").getAsString()
                + "/" + author.get("identity").getAsString());
        for (int i = 1; i <= 4; i++) {
            assertTrue(author.get("img_" + i).getAsString().startsWith(StubServer.baseUrl() + "/qiniu/"));
        }
    }

    @Test
    public void friendsAndFollowingWithTheUnreadBadge() throws Exception {
        // User 3 is added with the firend_id parameter before login, so it is already in place
        // when the lists load. The follow tab then holds two rows.
        api(ME, "/api/chat/add_friend", "firend_id", "3");
        login();
        MyFriendActivity friends = open(MyFriendActivity.class);
        RecyclerView rows = rv(friends.getWindow().getDecorView(), R.id.data_rv);
        waitRows(rows, 1);
        View expert = row(rows, "李会计");
        // Before any chat is opened, the unread badge on 李会计 shows a count of 1.
        assertEquals(View.VISIBLE, expert.findViewById(R.id.tag_v).getVisibility());
        assertEquals("1", text(expert, R.id.tag_v).getText().toString());

        click(friends.findViewById(R.id.wdgz_ll));
        waitRows(rows, 2);
        assertTrue(texts(rows).contains("张律师"));
        // Tapping a row opens the chat, passing the user's id and display name as string extras.
        click(row(rows, "李会计").findViewById(R.id.content_ll));
        Intent chat = started(friends);
        assertEquals("2", chat.getStringExtra("userId"));
        assertEquals("李会计", chat.getStringExtra("userName"));
        click(friends.findViewById(R.id.search_ll));
        assertEquals("MyFriendSearchActivity", startedClass(friends));

        // the chat marks the message read; back from it the list reloads without a badge
        Robolectric.buildActivity(MyChatActivity.class, chat).setup();
        // Opening the chat must mark the latest message read, as seen from EXPERT's side of the
        // conversation.
        waitUntil(() -> chatOf(EXPERT, "1").get(0).getAsJsonObject().get("is_read").getAsInt() == 1);
        shadowOf(friends).receiveResult(chat, Activity.RESULT_CANCELED, null);
        waitRows(rows, 2);
        waitUntil(() -> row(rows, "李会计").findViewById(R.id.tag_v).getVisibility() != View.VISIBLE);
    }

    @Test
    public void friendTabsKeepTheirOwnRowsAndAReusedRowItsOwnBadge() throws Exception {
        api(ME, "/api/chat/add_friend", "firend_id", "3");
        login();
        pullUpBeforeTheFirstPage(MyFriendActivity.class, MyFriendSearchActivity.class, MyInformationActivity.class);
        MyFriendActivity friends = open(MyFriendActivity.class);
        RecyclerView rows = rv(friends.getWindow().getDecorView(), R.id.data_rv);
        waitRows(rows, 1);
        // The follow tab is left before its reply comes back. settlesAt then requires the friend
        // tab's single row to remain, not be replaced by the late reply.
        withRepliesHeld(() -> { // 关注 left before its reply arrives
            click(friends.findViewById(R.id.wdgz_ll));
            click(friends.findViewById(R.id.wdhy_ll));
        });
        settlesAt(rows, 1);
        click(friends.findViewById(R.id.wdgz_ll));
        waitRows(rows, 2);
        // One holder rebound between the two follows must show the badge for 李会计 only.
        RecyclerView.ViewHolder reused = holder(rows);
        assertEquals(View.VISIBLE, bind(rows, reused, "李会计").findViewById(R.id.tag_v).getVisibility());
        assertEquals(View.GONE, bind(rows, reused, "张律师").findViewById(R.id.tag_v).getVisibility());
    }

    @Test
    public void searchUsersAndAddAFriend() throws Exception {
        login();
        MyFriendSearchActivity search = open(MyFriendSearchActivity.class);
        EditText word = (EditText) search.findViewById(R.id.search_et);
        // An empty search word returns three users.
        word.setText("");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = rv(search.getWindow().getDecorView(), R.id.data_rv);
        waitRows(rows, 3);
        // 李会计 cannot be added, so the add button is disabled, both in its own row and in a holder
        // rebound from another row.
        assertFalse(row(rows, "李会计").findViewById(R.id.gz_btn).isEnabled());
        RecyclerView.ViewHolder reused = holder(rows);
        assertFalse(bind(rows, reused, "李会计").findViewById(R.id.gz_btn).isEnabled());
        assertTrue(bind(rows, reused, "张律师").findViewById(R.id.gz_btn).isEnabled());
        withRepliesHeld(() -> { // 我的关注 left before its reply arrives
            click(search.findViewById(R.id.wdgz_ll));
            click(search.findViewById(R.id.yh_ll));
        });
        // After 我的关注 is left before its reply, the user tab must keep its three search results.
        settlesAt(rows, 3);

        word.setText("张");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list is looked up again after the new search, before its rows are counted.
        waitRows(rows = rv(search.getWindow().getDecorView(), R.id.data_rv), 1);
        View add = row(rows, "张律师").findViewById(R.id.gz_btn);
        click(add);
        waitUntil(() -> "添加成功".equals(lastToast()));
        // The same button object is checked again, so the row must disable in place after a
        // successful add.
        assertFalse(add.isEnabled());

        // my follows, searched with the same word: no add button
        RecyclerView follows = rows;
        // The current adapter is remembered, so the wait below can tell when the follow tab has
        // put in its own.
        RecyclerView.Adapter<?> searched = follows.getAdapter();
        click(search.findViewById(R.id.wdgz_ll));
        waitUntil(() -> follows.getAdapter() != searched);
        waitRows(follows, 1);
        // Rows on the follow tab hide the add button entirely.
        assertEquals(View.GONE, row(follows, "张律师").findViewById(R.id.gz_btn).getVisibility());
    }

    @Test
    public void invitingKeepsEachUsersButtonAcrossPages() throws Exception {
        // i runs from 10 to 20, registering eleven users, 13900000010 to 13900000020, through the
        // SMS-code flow. Each one is followed by the id its register call returns.
        for (int i = 10; i < 21; i++) {   // eleven more users I follow
            String phone = "139000000" + i;
            api(null, "/api/user/send_sms", "phone", phone, "is_type", "2");
            api(ME, "/api/chat/add_friend", "firend_id", api(null, "/api/user/register", "phone", phone,
                    "password", "123456", "code", StubServer.lastSmsCode(phone)).get("id").getAsString());
        }
        login();
        // An early instance is opened and pulled up while serverLock() is held. The second
        // instance then checks that the screen still pages normally.
        synchronized (serverLock()) {   // a pull before the first page arrives
            MyInvitationActivity early = open(MyInvitationActivity.class, "id", "161");
            ((SmartRefreshLayout) early.findViewById(R.id.refreshLayout)).autoLoadMore();
        }
        MyInvitationActivity invite = open(MyInvitationActivity.class, "id", "161");
        RecyclerView rows = rv(invite.getWindow().getDecorView(), R.id.user_rv);
        waitRows(rows, 10);
        // The user in the eighth visible row is invited. The name is kept so the row can be
        // recognised after the second page.
        String invited = text(rows.getChildAt(7), R.id.user_name_tv).getText().toString();
        click(rows.getChildAt(7).findViewById(R.id.gz_btn));
        waitUntil(() -> "邀请成功".equals(lastToast()));
        // Twelve users in all, split across the pages as ten and two.
        loadMore(invite.findViewById(R.id.refreshLayout), rows, 12);
        // Across both pages, only the invited user's button is disabled and every other row keeps
        // an enabled button. The row text serves as the failure message.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            assertEquals(texts(row), !texts(row).contains(invited), row.findViewById(R.id.gz_btn).isEnabled());
        }
    }

    /** True when the stand-in's websocket has a socket bound for the user. */
    @SuppressWarnings("unchecked")
    private static boolean bound(String user) throws Exception {
        // ChatServer is loaded by name and its static current instance is read. bound maps a user
        // id to that user's open sockets, and a user counts as bound only when the set is
        // non-empty.
        Class<?> type = Class.forName("stub.server.ChatServer");
        Field current = type.getDeclaredField("current");
        current.setAccessible(true);
        Field bound = type.getDeclaredField("bound");
        bound.setAccessible(true);
        Set<?> sockets = ((Map<String, Set<?>>) bound.get(current.get(null))).get(user);
        return sockets != null && !sockets.isEmpty();
    }

    private static JsonArray chatOf(String phone, String other) throws Exception {
        // Returns the data array of the conversation between phone's user and user other. The
        // tests read element 0 as the newest message.
        return api(phone, "/api/chat/get_chat_msg", "to_user_id", other).getAsJsonArray("data");
    }

    @Test
    public void chatShowsHistorySendsTextAndImageReceivesLiveAndMarksRead() throws Exception {
        login();
        // The controller is kept so the activity can later be driven through pause, stop and
        // destroy.
        ActivityController<MyChatActivity> controller = Robolectric.buildActivity(MyChatActivity.class,
                new Intent().putExtra("userId", "2").putExtra("userName", "李会计")).setup();
        MyChatActivity chat = controller.get();
        RecyclerView rows = rv(chat.getWindow().getDecorView(), R.id.msg_lv);
        waitRows(rows, 1);
        // Messages from the other user show in right_ll, both here and for 请讲 below.
        assertEquals(View.VISIBLE, row(rows, "你好，有问题可以随时问我。").findViewById(R.id.right_ll).getVisibility());
        waitUntil(() -> chatOf(EXPERT, "1").get(0).getAsJsonObject().get("is_read").getAsInt() == 1);
        // Sending waits until a socket is bound for user 1, so the live pushes below have a
        // connection to reach.
        waitUntil(() -> bound("1"));

        type(chat, R.id.msg_et, "您好，想咨询个税");
        click(chat.findViewById(R.id.send_tv));
        waitRows(rows, 2);
        // the pushed row can come before the send's own reply, which clears the box
        waitUntil(() -> ((EditText) chat.findViewById(R.id.msg_et)).getText().toString().isEmpty());
        // EXPERT sends 请讲 through chat_event. The open chat must show it live as the third row and
        // then mark it read.
        api(EXPERT, "/api/chat/chat_event", "data[type]", "text", "data[content][to_user_id]", "1",
                "data[content][content]", "请讲");
        waitRows(rows, 3);
        assertEquals(View.VISIBLE, row(rows, "请讲").findViewById(R.id.right_ll).getVisibility());
        waitUntil(() -> chatOf(EXPERT, "1").get(0).getAsJsonObject().get("is_read").getAsInt() == 1);

        png("receipt.png");
        // the bar's picture button (the rows use the same id)
        click(((View) chat.findViewById(R.id.send_tv).getParent()).findViewById(R.id.msg_iv));
        pick(chat, "receipt.png");
        waitRows(rows, 4);
        // The newest stored message must have type image and content under /qiniu/.
        JsonObject image = chatOf(EXPERT, "1").get(0).getAsJsonObject();
        assertEquals("image", image.get("type").getAsString());
        assertTrue(image.get("content").getAsString().startsWith(StubServer.baseUrl() + "/qiniu/"));

        // closed, then a message arrives; reopening shows the cached talk and the new one once
        controller.pause().stop().destroy();
        // Waiting for the socket to unbind ensures 在吗 is sent while no chat is open.
        waitUntil(() -> !bound("1"));
        api(EXPERT, "/api/chat/chat_event", "data[type]", "text", "data[content][to_user_id]", "1",
                "data[content][content]", "在吗");
        MyChatActivity again = open(MyChatActivity.class, "userId", "2", "userName", "李会计");
        RecyclerView rows2 = rv(again.getWindow().getDecorView(), R.id.msg_lv);
        // The wait ends when the new message appears or when there are more than five rows. A
        // duplicated message then fails the five-row check, four earlier rows plus 在吗, instead of
        // hanging.
        waitUntil(() -> texts(rows2).contains("在吗") || count(rows2) > 5);
        waitRows(rows2, 5);
    }

    @Test
    public void myMessageToAnotherContactStaysOutOfThisChat() throws Exception {
        login();
        MyChatActivity chat = open(MyChatActivity.class, "userId", "2", "userName", "李会计");
        RecyclerView rows = rv(chat.getWindow().getDecorView(), R.id.msg_lv);
        waitRows(rows, 1);
        waitUntil(() -> bound("1"));
        // ME sends two messages, one to user 3 and one to user 2. Only the second belongs in this
        // chat, giving two rows together with the history.
        for (String[] to : new String[][]{{"3", "给张律师"}, {"2", "给李会计"}}) {
            api(ME, "/api/chat/chat_event", "data[type]", "text", "data[content][to_user_id]", to[0],
                    "data[content][content]", to[1]);
        }
        waitRows(rows, 2);
        assertFalse(texts(rows).contains("给张律师"));
    }

    @Test
    public void sendingWithoutTheChatConnectionSaysItIsClosed() throws Exception {
        login();
        String ws = System.getProperty("news.ws");
        // Port 1 on localhost gives the websocket an address with no chat server behind it. The
        // previous value is restored in finally.
        System.setProperty("news.ws", "ws://127.0.0.1:1/");
        try {
            MyChatActivity chat = open(MyChatActivity.class, "userId", "2", "userName", "李会计");
            type(chat, R.id.msg_et, "在吗");
            click(chat.findViewById(R.id.send_tv));
            assertEquals("当前连接已关闭", lastToast());
            // The conversation still holds only its one earlier message, so the failed send stored
            // nothing.
            assertEquals(1, chatOf(ME, "2").size());
        } finally {
            System.setProperty("news.ws", ws);
        }
    }

    @Test
    public void systemMessagesArePagedAndOpenTheAnswer() throws Exception {
        // EXPERT invites user 1 to answer articles 101 to 111, eleven messages in all. Ten arrive
        // on the first page and one after loadMore, with 111 newest at the top.
        for (int id = 101; id <= 111; id++) {
            api(EXPERT, "/api/Article/wisdom/invite_reply", "to_user_id", "1", "article_id", String.valueOf(id));
        }
        login();
        MyInformationActivity messages = open(MyInformationActivity.class);
        RecyclerView rows = rv(messages.getWindow().getDecorView(), R.id.user_rv);
        waitRows(rows, 10);
        View newest = rows.getChildAt(0);
        assertTrue(texts(newest).contains("李会计\n李会计 邀请您回答："));
        click(newest.findViewById(R.id.item_content_ll));
        Intent answer = started(messages);
        assertEquals("WdAnswerActivity", answer.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(111L, answer.getLongExtra("id", 0));
        loadMore(messages.findViewById(R.id.refreshLayout), rows, 11);
    }
}
