/*
 * Robolectric tests for the points and money screens: daily sign-in, the points and income logs,
 * recharging, withdrawing, withdrawal records and VIP plans. The logged-in user starts with 200
 * points and 500.00 in balance, and several tests read the balances back through the user index
 * API after acting on a screen. signedDaysBefore writes sign dates straight into the server's db
 * by reflection. withdrawOnes creates log rows in bulk, so paging at ten rows per page can be
 * checked. Payment flows are checked through the started OrderPayActivity intent, whose order
 * extra is parsed into an OrderItem.
 */
package com.example.newsinformation.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.MyExtractActivity;
import com.example.newsinformation.activity.my.MyIncomeRecordActivity;
import com.example.newsinformation.activity.my.MyIntegralExchangeActivity;
import com.example.newsinformation.activity.my.MyIntegralRuleActivity;
import com.example.newsinformation.activity.my.MyRechargeIntegralActivity;
import com.example.newsinformation.activity.my.MyRechargeMoneyActivity;
import com.example.newsinformation.activity.my.MyVipActivity;
import com.example.newsinformation.activity.my.SignActivity;
import com.example.newsinformation.activity.my.money.MyDrawMoneyActivity;
import com.example.newsinformation.activity.my.money.MyDrawMoneyRecordActivity;
import com.example.newsinformation.entity.OrderItem;
import com.example.newsinformation.widget.DrawerDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

public class MyPointsTest extends MyTestBase {

    /** The stand-in records the user as signed on each of the days before today. */
    @SuppressWarnings("unchecked")
    private static void signedDaysBefore(long user, int days) throws Exception {
        // Reads StubServer's static db and replaces the user's entry in its signs map. The new
        // entry holds ISO dates for each of the days before today, so with 6 the list runs from
        // today minus 1 to today minus 6, and signing today completes a seven-day run.
        Field field = StubServer.class.getDeclaredField("db");
        field.setAccessible(true);
        Object db = field.get(null);
        Field signs = db.getClass().getDeclaredField("signs");
        signs.setAccessible(true);
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            list.add(LocalDate.now().minusDays(i).toString());
        }
        ((Map<Long, List<String>>) signs.get(db)).put(user, list);
    }

    private static String integral() throws Exception {
        // Returns the current points of user 13800000001 as the string the API gives.
        return api("13800000001", "/api/Article/user/index").get("integral").getAsString();
    }

    /** Withdraws 1 point (or 1 yuan) n times, which leaves n log rows and n withdrawal records. */
    private static void withdrawOnes(int n, String what) throws Exception {
        for (int i = 0; i < n; i++) {
            // Each call withdraws 1 with type 1 and card_no 1. The what argument is passed as the
            // for parameter, integral or money.
            api("13800000001", "/api/Article/user/cash_out", "type", "1", "card_no", "1", "money", "1", "for", what);
        }
    }

    private static OrderItem order(Intent pay) {
        // Fails unless the intent targets OrderPayActivity, then parses its order extra with Gson.
        assertTrue(pay.getComponent().getClassName().endsWith("OrderPayActivity"));
        return new Gson().fromJson(pay.getStringExtra("order"), OrderItem.class);
    }

    @Test
    public void signInShowsProgressAndRewardsOnceADay() throws Exception {
        login();
        signedDaysBefore(1, 6);
        SignActivity sign = open(SignActivity.class);
        RecyclerView rewards = rv(sign.getWindow().getDecorView(), R.id.sign_rv);
        // Five reward tiers are listed and none has been claimed yet.
        waitRows(rewards, 5);
        assertTrue(texts(rewards).contains("连续签到7天，可领取20积分。"));
        assertTrue(!texts(rewards).contains("已领取"));

        // Signing today completes seven days, so the seven-day tier turns to 已领取 while the
        // fifteen-day tier does not.
        click(sign.findViewById(R.id.qd_tv));
        waitUntil(() -> "签到成功".equals(lastToast()));
        waitUntil(() -> texts(rewards).contains("已领取"));
        waitRows(rewards, 5);
        assertEquals("已领取", text(row(rewards, "连续签到7天"), R.id.lq_tv).getText().toString());
        assertTrue(!text(row(rewards, "连续签到15天"), R.id.lq_tv).getText().toString().equals("已领取"));
        ViewGroup progress = (ViewGroup) sign.findViewById(R.id.jd_ll);
        // After signing, the progress area holds a single bar at progress 1.
        assertEquals(1, progress.getChildCount());
        assertEquals(1, ((ProgressBar) progress.findViewById(R.id.jdt_pb)).getProgress());
        assertEquals("225", integral()); // 200 + 5 for the day + 20 for seven days
        waitUntil(() -> "225".equals(userPrefs().getString("userinfo_integral", ""))); // what 我的 shows

        // A second sign on the same day is refused with a toast.
        click(sign.findViewById(R.id.qd_tv));
        assertEquals("您今天已签到", lastToast());
        click(sign.findViewById(R.id.jf_jl_tv));
        assertEquals("MyExtractActivity", startedClass(sign));
    }

    @Test
    public void pointsLogShowsTotalsTabsAndPages() throws Exception {
        login();
        // Eleven point withdrawals plus today's sign give twelve rows. 200 minus 11 plus 5 gives
        // the 194 balance, with 5 gained and 11 exchanged in all.
        withdrawOnes(11, "integral");
        api("13800000001", "/api/Article/user/sign_today");
        MyExtractActivity log = open(MyExtractActivity.class);
        RecyclerView rows = rv(log.getWindow().getDecorView(), R.id.jf_rl);
        waitRows(rows, 10);
        assertEquals("194/5/11", text(log, R.id.jfye_tv) + "/" + text(log, R.id.zgxz_tv) + "/" + text(log, R.id.zgdh_tv));
        assertTrue(texts(rows).contains("每日签到"));
        loadMore(log.findViewById(R.id.refreshLayout), rows, 12);

        // The add tab holds only the +5 sign row. The ex tab holds the eleven -1 withdrawals,
        // paged as ten and one.
        click(log.findViewById(R.id.add_ll));
        waitRows(rows = rv(log.getWindow().getDecorView(), R.id.jf_rl), 1);
        assertTrue(texts(rows).contains("+5"));
        click(log.findViewById(R.id.ex_tll));
        waitRows(rows, 10);
        assertTrue(texts(rows).contains("积分提现") && texts(rows).contains("-1"));
        loadMore(log.findViewById(R.id.refreshLayout), rows, 11);
    }

    @Test
    public void incomeLogShowsMoneyAndPages() throws Exception {
        login();
        withdrawOnes(11, "money");
        MyIncomeRecordActivity log = open(MyIncomeRecordActivity.class);
        RecyclerView rows = rv(log.getWindow().getDecorView(), R.id.jf_rl);
        waitRows(rows, 10);
        // 500.00 less eleven withdrawals of 1.00 leaves 489.00, with 0.00 income and 11.00 spent.
        assertEquals("489.00/0.00/11.00", text(log, R.id.wdxj_tv) + "/" + text(log, R.id.zgsr_tv) + "/" + text(log, R.id.zgzc_tv));
        assertTrue(texts(rows).contains("余额提现") && texts(rows).contains("-1.00"));
        loadMore(log.findViewById(R.id.refreshLayout), rows, 11);
        click(log.findViewById(R.id.add_ll));
        // The add tab has no income rows, so it settles on an empty list.
        waitRows(rows, 0);
    }

    @Test
    public void logTabsPageAfreshAndKeepOnlyTheirOwnRows() throws Exception {
        login();
        pullUpBeforeTheFirstPage(MyExtractActivity.class, MyIncomeRecordActivity.class);
        withdrawOnes(11, "integral");
        withdrawOnes(11, "money");
        // Both logs run the same sequence because they share the jf_rl list, the tab ids and the
        // refresh layout id.
        for (Class<? extends Activity> type : Arrays.asList(MyExtractActivity.class, MyIncomeRecordActivity.class)) {
            Activity log = open(type);
            RecyclerView rows = rv(log.getWindow().getDecorView(), R.id.jf_rl);
            SmartRefreshLayout refresh = (SmartRefreshLayout) log.findViewById(R.id.refreshLayout);
            waitRows(rows, 10);
            loadMore(refresh, rows, 11);
            // This extra pull lands on a list already at its eleventh and last row.
            refresh.autoLoadMore(); // the end of 全部
            click(log.findViewById(R.id.ex_tll));
            waitRows(rows, 10);
            loadMore(refresh, rows, 11);
            withRepliesHeld(() -> { // 全部 left before its reply arrives
                click(log.findViewById(R.id.all_ll));
                click(log.findViewById(R.id.add_ll));
            });
            // The add tab has no rows in this test, so a late 全部 reply filling it would break the
            // zero count.
            settlesAt(rows, 0);
        }
    }

    @Test
    public void buyingPointsOrBalanceOpensThePaymentWithTheOrder() throws Exception {
        login();
        MyRechargeIntegralActivity points = open(MyRechargeIntegralActivity.class);
        // The available points read 200 before recharging.
        assertEquals("200", text(points, R.id.kt_tv));
        ((EditText) points.findViewById(R.id.money_et)).setText("10");
        click(points.findViewById(R.id.submit_btn));
        // The payment screen starts only after the order reply, so the test waits for a started
        // intent.
        waitUntil(() -> shadowOf(points).peekNextStartedActivity() != null);
        Intent pay = started(points);
        // Entering 10 yields an order of type 7 named for 100 points. The money page below uses
        // type 6 and shows 50 as 50.00.
        assertEquals("7", pay.getStringExtra("type"));
        assertEquals("积分充值100积分", order(pay).getOrder_name());
        click(points.findViewById(R.id.base_nav_right));
        assertEquals("MyExtractActivity", startedClass(points));

        MyRechargeMoneyActivity money = open(MyRechargeMoneyActivity.class);
        ((EditText) money.findViewById(R.id.money_et)).setText("50");
        click(money.findViewById(R.id.submit_btn));
        waitUntil(() -> shadowOf(money).peekNextStartedActivity() != null);
        pay = started(money);
        assertEquals("6", pay.getStringExtra("type"));
        assertEquals("50.00", order(pay).getTotal_price());
    }

    private static void chooseWay(Activity draw, String way) {
        click(draw.findViewById(R.id.tx_way_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The way's text view sits inside the clickable item, so its parent in the latest dialog
        // is clicked.
        click(((android.view.View) withText(sheet.getWindow().getDecorView(), way).getParent()));
    }

    @Test
    public void withdrawPointsOrBalanceWithTheAllAmountButton() throws Exception {
        login();
        MyDrawMoneyActivity draw = open(MyDrawMoneyActivity.class);
        EditText amount = (EditText) draw.findViewById(R.id.money_et);
        // With no way chosen, the all button fills the 200 points, and submitting is refused.
        click(draw.findViewById(R.id.all_tx_tv));
        assertEquals("200", amount.getText().toString());
        click(draw.findViewById(R.id.submit_btn));
        assertEquals("请选择提现方式", lastToast());

        // Switching to balance makes the all button fill 500.00 instead.
        click(draw.findViewById(R.id.ye_rb));
        click(draw.findViewById(R.id.all_tx_tv));
        assertEquals("500.00", amount.getText().toString());
        chooseWay(draw, "提现到微信");
        assertEquals("提现到微信", text(draw, R.id.tx_way_tv));
        amount.setText("");
        click(draw.findViewById(R.id.submit_btn));
        assertEquals("请输入提现额度", lastToast());
        // 600 exceeds the 500.00 balance, and the refusal keeps the page open.
        amount.setText("600");
        click(draw.findViewById(R.id.submit_btn));
        waitUntil(() -> "余额不足".equals(lastToast()));
        assertFalse(draw.isFinishing());
        // 120 succeeds and closes the page, leaving 500.00 minus 120, which is 380.00.
        amount.setText("120");
        click(draw.findViewById(R.id.submit_btn));
        waitUntil(draw::isFinishing);
        assertEquals("成功提交申请", lastToast());
        assertEquals("380.00", api("13800000001", "/api/Article/user/index").get("money").getAsString());

        // A fresh page fills all with points again, so withdrawing it through the other way brings
        // the points to 0.
        MyDrawMoneyActivity again = open(MyDrawMoneyActivity.class);
        click(again.findViewById(R.id.all_tx_tv));
        chooseWay(again, "提现到支付宝");
        click(again.findViewById(R.id.submit_btn));
        waitUntil(again::isFinishing);
        assertEquals("0", integral());
        click(again.findViewById(R.id.base_nav_right));
        assertEquals("MyDrawMoneyRecordActivity", startedClass(again));
    }

    @Test
    public void withdrawalRecordsArePaged() throws Exception {
        login();
        // Eleven records are paged as ten and one, and each shows 提现到微信 and ￥1.
        withdrawOnes(11, "integral");
        MyDrawMoneyRecordActivity records = open(MyDrawMoneyRecordActivity.class);
        RecyclerView rows = rv(records.getWindow().getDecorView(), R.id.tx_rv);
        waitRows(rows, 10);
        assertTrue(texts(rows).contains("提现到微信") && texts(rows).contains("￥1\n"));
        loadMore(records.findViewById(R.id.refreshLayout), rows, 11);
    }

    @Test
    public void tapsBeforeTheirListsArriveWaitForThem() throws Exception {
        login();
        MyDrawMoneyRecordActivity records;
        MyVipActivity vip;
        // Inside the lock, the records list is pulled up and both buy buttons are tapped before
        // any reply. Afterwards the records list must end empty, all three plans must appear, and
        // no payment screen may have started.
        synchronized (serverLock()) {
            records = open(MyDrawMoneyRecordActivity.class);
            ((SmartRefreshLayout) records.findViewById(R.id.refreshLayout)).autoLoadMore();
            vip = open(MyVipActivity.class);
            click(vip.findViewById(R.id.ktbt_ll));
            click(vip.findViewById(R.id.kttc_ll));
        }
        waitRows(rv(records.getWindow().getDecorView(), R.id.tx_rv), 0);
        ViewGroup plans = (ViewGroup) vip.findViewById(R.id.vip_ll);
        waitUntil(() -> plans.getChildCount() == 3);
        assertTrue(shadowOf(vip).peekNextStartedActivity() == null);
    }

    @Test
    public void pointsRulesAndExchangePagesShow() {
        // Runs without login. The rule HTML reaches the WebView through loadDataWithBaseURL, and
        // the exchange page only needs its title.
        MyIntegralRuleActivity rules = open(MyIntegralRuleActivity.class);
        assertEquals("积分规则", text(rules, R.id.base_toolbar_title));
        WebView page = (WebView) rules.findViewById(R.id.content_wv);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("啥都干哈哈工大"));
        assertEquals("积分兑换", text(open(MyIntegralExchangeActivity.class), R.id.base_toolbar_title));
    }

    @Test
    public void theVipSheetIgnoresBuyUntilItsPricesArrive() throws Exception {
        // The sheet is built on a fresh VIP page without login. Tapping buy before the prices load
        // must leave it showing.
        DrawerDialog sheet = new DrawerDialog(open(MyVipActivity.class));
        sheet.setDialog();
        sheet.getmBottomDialog().findViewById(R.id.ljkt_btn).performClick();   // the prices are still on their way
        assertTrue(sheet.getmBottomDialog().isShowing());
    }

    @Test
    public void choosingAVipPlanOpensThePaymentWithItsOrder() throws Exception {
        login();
        MyVipActivity vip = open(MyVipActivity.class);
        ViewGroup plans = (ViewGroup) vip.findViewById(R.id.vip_ll);
        waitUntil(() -> plans.getChildCount() == 3);
        // Each plan child lists a name and a price. Index 1 in vip_ll is VIP会员季卡 at 80.00, and
        // index 1 in vip_ll2 is 金卡会员年卡 at 598.00.
        assertEquals("VIP会员季卡\n80.00\n", texts(plans.getChildAt(1)));
        assertEquals("金卡会员年卡\n598.00\n", texts(((ViewGroup) vip.findViewById(R.id.vip_ll2)).getChildAt(1)));
        // Tapping the first child selects the plan. ktbt_ll then orders it as type 5, and kttc_ll
        // with the same selection gives 开通金卡会员季卡.
        click(((ViewGroup) plans.getChildAt(1)).getChildAt(0));
        click(vip.findViewById(R.id.ktbt_ll));
        waitUntil(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent pay = started(vip);
        assertEquals("5", pay.getStringExtra("type"));
        assertEquals("开通VIP会员季卡", order(pay).getOrder_name());

        click(vip.findViewById(R.id.kttc_ll));
        waitUntil(() -> shadowOf(vip).peekNextStartedActivity() != null);
        assertEquals("开通金卡会员季卡", order(started(vip)).getOrder_name());
    }
}
