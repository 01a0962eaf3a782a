/*
 * Drives the login screen through Robolectric against the stub server. It covers a
 * phone-and-password login started from the 我的 tab, the agreement check and a rejected password,
 * the links to the agreement, privacy, register and forgot-password screens, and the WeChat button
 * with WeChat not installed. Each test reaches LoginActivity through the shared helpers and taps
 * its views. It then checks toasts, the stored user and state preferences, and what the tab shows
 * once the login screen's result is handed back.
 */
package com.example.newsinformation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.LoginActivity;
import com.example.newsinformation.activity.ProtocolActivity;
import com.example.newsinformation.activity.RegisterActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.my.myinfo.MyXgPwdByPhoneActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class LoginTest extends AccountTestBase {

    @Test
    public void phoneAndPasswordLogInFromMyAndFillTheCachesMyShows() throws Exception {
        final TabActivity tab = my();
        tap(tab, R.id.my_name_tv);
        // 13800000002 is an expert: the chain goes on to author_info
        LoginActivity login = fill(follow(tab, LoginActivity.class), "13800000002", "123456", true);
        tap(login, R.id.login_btn);
        waitFinishing(login);
        shadowOf(tab).receiveResult(login.getIntent(), Activity.RESULT_CANCELED, null); // back on 我的 at once
        final SharedPreferences user = userPrefs();
        final SharedPreferences state = SharedPreferencesCommon.getSharedPreferencesState(RuntimeEnvironment.getApplication());
        // The login fills several preferences from separate replies. Waiting for identity,
        // prestige and a state cache containing collection means every later assertion reads
        // finished data instead of racing those requests.
        waitUntil(() -> !user.getString("identity", "").isEmpty() && !user.getString("userinfo_prestige", "").isEmpty()
                && state.getString("state", "").contains("collection"));
        assertEquals("登录成功", lastToast());
        assertTrue(login.isFinishing());
        // The stored token keeps its Bearer prefix, followed by one run of word characters.
        assertTrue(user.getString("token", "").matches("Bearer \\w+"));
        assertEquals("2", user.getString("userinfo_id", ""));
        assertEquals("李会计", user.getString("userinfo_nickname", ""));
        // user_id may be stored as a number shown as "2.0". Stripping ".0" lets both "2" and "2.0"
        // pass.
        assertEquals("2", user.getString("user_id", "").replace(".0", ""));
        // The state cache is JSON whose first key is friends; its first 11 characters are exactly
        // {"friends":.
        assertEquals("{\"friends\":", state.getString("state", "").substring(0, 11));

        // Once the result is back, the name line changes from the login prompt to the home-page
        // link. The prestige, points and VIP labels fill in only when their own request returns,
        // hence the wait.
        assertEquals("我的主页>", text(tab, R.id.my_name_tv));
        waitUntil(() -> "320 800 VIP会员".equals(text(tab, R.id.sw_tv) + " " + text(tab, R.id.jf_tv) + " " + text(tab, R.id.to_my_vip_tv)));
    }

    @Test
    public void agreementIsRequiredAndAWrongPasswordShowsTheServersMessage() throws Exception {
        // With the agreement unticked, both the password button and the WeChat button are refused
        // locally with the same toast.
        LoginActivity login = loginScreen("13800000001", "123456", false);
        tap(login, R.id.login_btn);
        assertEquals("需同意用户协议才能操作", lastToast());
        tap(login, R.id.wx_login_iv);
        assertEquals("需同意用户协议才能操作", lastToast());

        login = loginScreen("13800000001", "654321", true);
        tap(login, R.id.login_btn);
        // The wrong password reaches the server, which answers 密码错误. The screen must stay open and
        // no token may be stored.
        waitToast("密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", userPrefs().getString("token", ""));
    }

    /** The agreement page the link opened: its title and the HTML it loaded. */
    private String page(LoginActivity login) throws Exception {
        ProtocolActivity page = follow(login, ProtocolActivity.class);
        final ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.content_wv));
        // The page loads its HTML asynchronously, so the shadow's last loadDataWithBaseURL call is
        // polled until it exists.
        waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        // Returns the title, a space, then the HTML, e.g. "隐私服务 <h3>隐私服务</h3>…", which the link
        // test matches by prefix.
        return ((TextView) page.findViewById(R.id.base_toolbar_title)).getText() + " " + web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void linksOpenAgreementPrivacyRegisterAndForgotPassword() throws Exception {
        // Empty fields are enough here because the links never check the form.
        LoginActivity login = loginScreen("", "", false);
        tap(login, R.id.xy_tv);
        assertTrue(page(login).startsWith("企事慧用户协议 <h3>企事慧用户协议</h3>"));
        tap(login, R.id.ysfw_tv);
        assertTrue(page(login).startsWith("隐私服务 <h3>隐私服务</h3>"));
        tap(login, R.id.ljzc_tv);
        follow(login, RegisterActivity.class);
        tap(login, R.id.to_xgmm_tv);
        follow(login, MyXgPwdByPhoneActivity.class);
    }

    @Test
    public void weChatLoginStopsAtTheSdkWhenWeChatIsMissing() {
        // the way in: TabActivity registers the app with the WeChat SDK
        Robolectric.buildActivity(TabActivity.class).setup();
        // The agreement is ticked so the tap gets past the local check to the SDK. The SDK then
        // reports that WeChat is not installed, and the screen stays open.
        LoginActivity login = loginScreen("", "", true);
        tap(login, R.id.wx_login_iv);
        assertEquals("您还未安装微信客户端", lastToast());
        assertFalse(login.isFinishing());
    }
}
