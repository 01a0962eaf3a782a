/*
 * Robolectric tests for the "我的" bottom tab of TabActivity. mine() switches to the tab, and
 * click() lets the main looper settle before each tap. Together they check several things: each
 * entry row leads to LoginActivity when logged out, or to its own screen when logged in; the
 * header shows cached values and then refreshed ones; the points rule page loads its text; and the
 * bonus tax dialog computes each bracket and rejects non-numeric input. Screens are never really
 * started; each tap is judged by the Intent it queued, read through next().
 */
package com.example.newsinformation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.LoginActivity;
import com.example.newsinformation.activity.ProtocolActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.my.MyCollectActivity;
import com.example.newsinformation.activity.my.MyExtractActivity;
import com.example.newsinformation.activity.my.MyFriendActivity;
import com.example.newsinformation.activity.my.MyHistoryActivity;
import com.example.newsinformation.activity.my.MyHomeActivity;
import com.example.newsinformation.activity.my.MyIdentityActivity;
import com.example.newsinformation.activity.my.MyInformationActivity;
import com.example.newsinformation.activity.my.MyOrderListActivity;
import com.example.newsinformation.activity.my.MyQuestionsActivity;
import com.example.newsinformation.activity.my.MyRechargeIntegralActivity;
import com.example.newsinformation.activity.my.MyRecommendActivity;
import com.example.newsinformation.activity.my.MySettingActivity;
import com.example.newsinformation.activity.my.MyShareActivity;
import com.example.newsinformation.activity.my.MyTeamActivity;
import com.example.newsinformation.activity.my.MyVipActivity;
import com.example.newsinformation.activity.my.SignActivity;
import com.example.newsinformation.activity.my.invoice.FpAddressActivity;
import com.example.newsinformation.activity.my.invoice.FpIssueActivity;
import com.example.newsinformation.activity.my.money.MyDrawMoneyActivity;
import com.example.newsinformation.common.PopCalculateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The "我的" tab. */
public class MineTest extends HomeTestBase {

    /**
     * View ids of the tab's entry rows, kept in step with SCREENS: when logged in, ROWS[i] must
     * open SCREENS[i]. Both arrays hold 19 entries, so a new row needs its screen added at the
     * same index.
     */
    private static final int[] ROWS = {R.id.qd_tv, R.id.to_jf_ll, R.id.gmjf_tv, R.id.qtx_tv, R.id.wddd_ll, R.id.wdls_ll,
            R.id.wdsc_ll, R.id.wdwd_ll, R.id.wdtj_ll, R.id.qhsf_ll, R.id.hylb_ll, R.id.xxtz_ll, R.id.fxhb_ll, R.id.yqhy_ll,
            R.id.wddz_ll, R.id.cpsp_ll, R.id.xtsz_ll, R.id.to_my_vip_tv, R.id.my_name_tv};
    /**
     * Expected screen for each row of ROWS, by index. For example, index 0, qd_tv, must open
     * SignActivity, and the last, my_name_tv, must open MyHomeActivity.
     */
    private static final Class<?>[] SCREENS = {SignActivity.class, MyExtractActivity.class, MyRechargeIntegralActivity.class,
            MyDrawMoneyActivity.class, MyOrderListActivity.class, MyHistoryActivity.class, MyCollectActivity.class,
            MyQuestionsActivity.class, MyRecommendActivity.class, MyIdentityActivity.class, MyFriendActivity.class,
            MyInformationActivity.class, MyTeamActivity.class, MyShareActivity.class, FpAddressActivity.class,
            FpIssueActivity.class, MySettingActivity.class, MyVipActivity.class, MyHomeActivity.class};

    /** TabActivity switched to "我的" by its bottom tab. */
    private static View mine(TabActivity tab) throws Exception {
        ((TabWidget) tab.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // The bottom tab's fragment is attached after the click returns, so this waits until the
        // fragment tagged "1" exists and has built its view. This is the same tagging by which
        // pages() finds the home tab as "0".
        waitUntil(() -> tab.getSupportFragmentManager().findFragmentByTag("1") != null
                && tab.getSupportFragmentManager().findFragmentByTag("1").getView() != null);
        // Every later findViewById in these tests searches only inside this fragment's root view.
        return tab.getSupportFragmentManager().findFragmentByTag("1").getView();
    }

    /**
     * Idling runs anything the previous tap posted to the main looper before the next tap. Without
     * it, taps made in a loop could be dropped as repeats.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle(); // clicks are taken again once the last one is done
        view.performClick();
    }

    @Test
    public void loggedOutEveryEntryAsksForLogin() throws Exception {
        TabActivity tab = start();
        View mine = mine(tab);
        // This confirms the logged-out header before the loop, so the login redirects below are
        // not caused by a half-loaded logged-in state.
        assertEquals("您还没有登录，立即登录", ((TextView) mine.findViewById(R.id.my_name_tv)).getText().toString());
        for (int id : ROWS) {
            click(mine.findViewById(id));
            // The resource entry name, such as "qd_tv", is the failure message, so a failing
            // assertion names the row that did not ask for login.
            assertEquals(tab.getResources().getResourceEntryName(id), LoginActivity.class.getName(),
                    next(tab).getComponent().getClassName());
        }
    }

    @Test
    public void loggedInHeaderFromCacheStatsRefreshedAndEachRowOpensItsScreen() throws Exception {
        login();
        // This reads the user's current stats straight from the server with the stored token, to
        // compare against what the tab shows after it refreshes.
        Map<String, Object> me = server("/api/Article/user/index", "", userPrefs().getString("token", ""));
        // what the cache held before the stats changed on the server
        userPrefs().edit().putString("userinfo_prestige", "0").putString("userinfo_fans", "0").commit();
        // The cache now says prestige 0 while the server holds a different value. So the tab must
        // first draw from the cache and then replace it with the server's figure.
        TabActivity tab = start();
        final View mine = mine(tab);
        assertEquals("我的主页>", ((TextView) mine.findViewById(R.id.my_name_tv)).getText().toString());
        assertEquals("普通会员", ((TextView) mine.findViewById(R.id.to_my_vip_tv)).getText().toString());
        // Points come from the cached user info and are compared as the stored string.
        assertEquals(userPrefs().getString("userinfo_integral", ""), ((TextView) mine.findViewById(R.id.jf_tv)).getText().toString());
        // Gson parses JSON numbers as doubles, so intValue() turns a reply such as 12.0 into "12",
        // the form the TextView shows.
        final String prestige = String.valueOf(((Number) me.get("prestige")).intValue());
        // If the server's prestige were also 0, the wait below would pass on the cached value
        // alone and prove no refresh.
        assertFalse("0".equals(prestige));
        waitUntil(() -> prestige.equals(((TextView) mine.findViewById(R.id.sw_tv)).getText().toString()));

        // This walks ROWS and SCREENS together, with the row's entry name as the failure message.
        for (int i = 0; i < ROWS.length; i++) {
            click(mine.findViewById(ROWS[i]));
            assertEquals(tab.getResources().getResourceEntryName(ROWS[i]), SCREENS[i].getName(), next(tab).getComponent().getClassName());
        }
    }

    /**
     * The points rule link opens ProtocolActivity with ename "integral". The test then builds that
     * activity from the queued Intent to check its title and the HTML it loads.
     */
    @Test
    public void pointsRulePageShowsTheRules() throws Exception {
        TabActivity tab = start();
        click(mine(tab).findViewById(R.id.zjf_tv));
        Intent rules = next(tab);
        assertEquals(ProtocolActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("integral", rules.getStringExtra("ename"));
        // Robolectric only records the Intent, so the page is built by hand from it to see what
        // that Intent shows.
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, rules).setup().get();
        assertTrue(texts(page).contains("积分规则"));
        final WebView web = page.findViewById(R.id.content_wv);
        // The rule text arrives from the server after setup, so this waits until the WebView has
        // been given data before searching it.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每日签到"));
    }

    /**
     * Each case types an amount, presses calculate and reads four fields: rate, quick deduction,
     * tax and after-tax amount. Tax is shown with two decimals and the after-tax amount with one.
     */
    @Test
    public void bonusTaxDialogAppliesBracketAndDeductionAndChecksTheInput() throws Exception {
        TabActivity tab = start();
        click(mine(tab).findViewById(R.id.gsjs_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopCalculateDialog);
        // amount -> rate, quick deduction, tax, after tax (each bracket at its upper bound, then above the last)
        Map<String, String> cases = new LinkedHashMap<>();
        // Worked example: 36000 × 3% − 0 = 1080.00 tax, leaving 36000 − 1080 = 34920.0.
        cases.put("36000", "3.0% 0 1080.00 34920.0");
        // 144000 × 10% − 210 = 14190.00 tax, leaving 129810.0.
        cases.put("144000", "10.0% 210 14190.00 129810.0");
        cases.put("300000", "20.0% 1410 58590.00 241410.0");
        cases.put("420000", "25.0% 2660 102340.00 317660.0");
        cases.put("660000", "30.0% 4410 193590.00 466410.0");
        cases.put("960000", "35.0% 7160 328840.00 631160.0");
        // This amount is above the last bound, so the top rate applies: 1000000 × 45% − 15160 =
        // 434840.00 tax, leaving 565160.0.
        cases.put("1000000", "45.0% 15160 434840.00 565160.0");
        // A tiny amount stays in the first bracket: 5 × 3% = 0.15, leaving 4.85.
        cases.put("5", "3.0% 0 0.15 4.85");
        // A LinkedHashMap keeps insertion order, so the brackets are tried from lowest to highest.
        // The same open dialog is reused for every case.
        for (Map.Entry<String, String> c : cases.entrySet()) {
            ((EditText) dialog.findViewById(R.id.num_et)).setText(c.getKey());
            dialog.findViewById(R.id.js_btn).performClick();
            // The typed amount is the failure message, and the four fields are joined with spaces
            // to match the expected string.
            assertEquals(c.getKey(), c.getValue(), String.join(" ", text(dialog, R.id.sysl_tv), text(dialog, R.id.sskcs_tv),
                    text(dialog, R.id.gs_tv), text(dialog, R.id.dsje_tv)));
        }
        // These inputs are empty, a digit followed by a letter, and letters only.
        for (String bad : new String[]{"", "5a", "abc"}) {
            ((EditText) dialog.findViewById(R.id.num_et)).setText(bad);
            dialog.findViewById(R.id.js_btn).performClick();
            // Each bad input must raise the toast rather than compute.
            assertEquals(bad, "请输入数值", lastToast());
            // The last valid case was "5" at 3.0%. An unchanged rate shows that the bad input left
            // the previous result in place.
            assertEquals("3.0%", text(dialog, R.id.sysl_tv));
        }
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Reads a dialog TextView's current text as a String.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
