/*
 * Walks through the WeChat login; weChatReplies feeds WXEntryActivity a successful auth reply
 * carrying a given code. A new WeChat account is first sent to bind a phone and counts as logged
 * in only after that. On its next reply, the same account logs in directly and lands on
 * TabActivity.
 */
package com.example.newsinformation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.my.myinfo.MyBindPhoneActivity;
import com.example.newsinformation.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeChatLoginTest extends AccountTestBase {

    /** WeChat hands the SDK's auth reply to WXEntryActivity. */
    private WXEntryActivity weChatReplies(String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_state_test";
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void newWeChatUserBindsAPhoneAndIsLoggedIn() throws Exception {
        WXEntryActivity entry = weChatReplies("wx-code-1");
        waitUntil(() -> entry.isFinishing());
        MyBindPhoneActivity bind = follow(entry, MyBindPhoneActivity.class);
        // Flag "1" marks binding during WeChat login. The session token travels in the intent and
        // is not stored yet, so the user is not logged in until a phone is bound.
        assertEquals("1", bind.getIntent().getStringExtra("flag"));
        assertTrue(bind.getIntent().getStringExtra("token").startsWith("Bearer "));
        assertEquals("", userPrefs().getString("token", ""));

        type(bind, R.id.phone_et, "13900000009");
        tap(bind, R.id.send_code);
        type(bind, R.id.code_et, smsCode("13900000009"));
        tap(bind, R.id.submit_btn);
        final SharedPreferences user = userPrefs();
        // The bind screen finishing and the prestige preference being set together mark the end of
        // the login that follows binding.
        waitUntil(() -> bind.isFinishing() && !user.getString("userinfo_prestige", "").isEmpty());
        assertEquals("登录成功", lastToast());
        assertEquals(TabActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
        assertEquals("13900000009", user.getString("userinfo_phone", ""));
        assertTrue(post("/api/Article/user/index", user.getString("token", "")).contains("\"phone\":\"13900000009\""));

        // next time the same WeChat account has a phone: straight in
        user.edit().clear().commit();
        // The preferences were cleared just above, so any token or phone found afterwards comes
        // from this second reply.
        WXEntryActivity again = weChatReplies("wx-code-1");
        waitUntil(() -> again.isFinishing() && !user.getString("userinfo_prestige", "").isEmpty());
        assertEquals(TabActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertEquals("13900000009", user.getString("userinfo_phone", ""));
        assertTrue(user.getString("token", "").startsWith("Bearer "));
    }
}
