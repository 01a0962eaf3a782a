/*
 * Tests the settings screen and logging out. It covers the contact details loaded from the server,
 * calling the service line, the profile link and clearing search history. It also covers logout
 * from the 我的 tab and a token the server no longer accepts. Afterwards it compares the user
 * preferences, the server's answer to the old token and what the tab shows.
 */
package com.example.newsinformation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.LoginActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.my.MyInfoActivity;
import com.example.newsinformation.activity.my.MySettingActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AccountTestBase {

    @Test
    public void serviceContactsCallEditProfileAndClearSearchHistory() throws Exception {
        login();
        SharedPreferences articles = SharedPreferencesCommon.getSharedPreferencesArticle(RuntimeEnvironment.getApplication());
        // The search history is seeded before the screen opens, so clearing it has something to
        // remove.
        articles.edit().putString("cacheSearch", "[{\"searchKey\":\"个税\"}]").commit();
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        waitUntil(() -> "400-800-1234".equals(text(setting, R.id.lxkf_value_tv)));
        assertEquals("service@qishihui.example", text(setting, R.id.yxdz_value_tv));

        // With CALL_PHONE already granted, the confirmed tap starts a direct ACTION_CALL without
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(setting, R.id.bddh_tv);
        confirm();
        Intent call = nextStarted(setting);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        tap(setting, R.id.bj_info_tv);
        follow(setting, MyInfoActivity.class);

        tap(setting, R.id.clear_hc_tv);
        confirm();
        // After the confirm, the seeded history no longer reads back.
        assertEquals("", articles.getString("cacheSearch", ""));
    }

    @Test
    public void logOutFromMy() throws Exception {
        login();
        String token = userPrefs().getString("token", "");
        TabActivity tab = my();
        assertEquals("我的主页>", text(tab, R.id.my_name_tv));
        tap(tab, R.id.xtsz_ll);
        MySettingActivity setting = follow(tab, MySettingActivity.class);
        tap(setting, R.id.tc_tv);
        confirm();
        waitFinishing(setting);
        // Logging out both empties every user preference and ends the session on the server, which
        // then answers the old token with code 401.
        assertTrue(userPrefs().getAll().isEmpty());
        assertTrue(post("/api/Article/user/index", token).contains("\"code\":401"));

        shadowOf(tab).receiveResult(setting.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("您还没有登录，立即登录", text(tab, R.id.my_name_tv));
        assertEquals("开通会员", text(tab, R.id.to_my_vip_tv));
        tap(tab, R.id.user_tx_riv);
        // Once logged out, tapping the avatar starts nothing, while qd_tv leads to the login
        // screen.
        assertNull(nextStarted(tab));
        tap(tab, R.id.qd_tv);
        follow(tab, LoginActivity.class);
    }

    @Test
    public void aRejectedTokenLogsTheUserOut() throws Exception {
        login();
        // Logging out directly on the server leaves the app holding a token the server rejects.
        post("/api/user/logout", userPrefs().getString("token", "")); // the server no longer knows the token

        TabActivity tab = my(); // "我的" asks the server for the user's numbers
        // The tab's request gets the rejection. The app then clears the user preferences, shows
        // the expiry toast and opens login.
        waitUntil(() -> userPrefs().getAll().isEmpty());
        assertEquals("用户过期，请重新登录", lastToast());
        follow(tab, LoginActivity.class);
        tap(tab, R.id.qd_tv);
        follow(tab, LoginActivity.class);
    }
}
