/*
 * Tests the order payment screen and the my-orders list against the local server. Orders are
 * created through the base class's post helper, and their reply maps are sent to OrderPayActivity
 * as the JSON extra that payIntent builds. The WeChat test puts a recording proxy into the two
 * static SDK fields and clears them afterwards. The balance test goes through the pay password.
 * The list tests cover tab filters, search, the end of paging, and a pull made before the first
 * page has answered.
 */
package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.my.MyOrderListActivity;
import com.example.newsinformation.fragment.order.OrderFragment;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.wxapi.WxPay;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** OrderPayActivity (the order, WeChat Pay, points/balance) and MyOrderListActivity. */
public class OrdersTest extends FilesTestBase {

    /**
     * Looks the id up from the activity's decor view and then reads it with the view overload
     * below.
     */
    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Orders of the logged-in user with that pay status. */
    private static List orders(String status) throws Exception {
        // Asks only for page 1 of that status and unwraps the reply's inner data list, so orders
        // beyond the first page are not counted.
        return (List) post("/api/Article/order/list", "status", status, "page", "1").get("data");
    }

    /** Stands in for the WeChat app: installed, and keeps the requests the SDK would hand it. */
    private static IWXAPI weChat(final List<Object> requests) {
        // The proxy answers every IWXAPI method: sendReq also records its request, boolean methods
        // return true, int methods return 0, and any other method returns null.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        requests.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE
                            : method.getReturnType() == int.class ? 0 : null;
                });
    }

    @Test
    public void showsTheOrderAndWeChatPayLeavesItUnpaid() throws Exception {
        login();
        launch();   // creates TabActivity.api, the WeChat SDK the pay button asks
        // Recharges 10 yuan into points; the screen should title the order as 100 points for those
        // 10 yuan, and type 7 hides the balance option.
        Map order = post("/api/Article/order/recharge", "money", "10", "for", "integral");
        OrderPayActivity pay = open(OrderPayActivity.class, payIntent(order, "7"));
        assertEquals("积分充值100积分", text(pay, R.id.order_tv));
        assertEquals("10.00", text(pay, R.id.order_money_tv));
        assertEquals(order.get("order_no"), text(pay, R.id.order_number_tv));
        assertEquals(View.GONE, pay.findViewById(R.id.cjsj_ll).getVisibility());      // not paid: no pay time
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_way_ll).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.ye_pay_ll).getVisibility());     // no balance for 6/7

        // Before the proxy is in place, the SDK object that launch created reports no WeChat app,
        // so the tap only shows a toast.
        tap(pay, R.id.pay_tv);
        assertEquals("您还未安装微信客户端", lastToast());

        List<Object> sent = new ArrayList<>();
        // Both static fields get the proxy, and both proxies share one list, so whichever field
        // the pay path asks, the request is recorded.
        TabActivity.api = weChat(sent);
        WxPay.api = weChat(sent);
        try {
            tap(pay, R.id.pay_tv);
            waitUntil(pay::isFinishing);
        } finally {
            TabActivity.api = null;
            WxPay.api = null;
        }
        // The first recorded request is the pay request; its prepay id is "wx" followed by the
        // order number, as this server replies.
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wx" + order.get("order_no"), req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        // Sending the request does not pay the order: it is still listed under status 0, and
        // status 1 is empty.
        assertEquals(order.get("order_no"), ((Map) orders("0").get(0)).get("order_no"));
        assertTrue(orders("1").isEmpty());

        // a paid order shows its pay time and no pay options
        Map paid = new HashMap(order);
        paid.put("pay_status", 1.0);
        paid.put("pay_time", 1.7e9);
        OrderPayActivity shown = open(OrderPayActivity.class, payIntent(paid, "7"));
        assertEquals(View.GONE, shown.findViewById(R.id.pay_way_ll).getVisibility());
        assertEquals(DateUtil.stampToString(1700000000L), text(shown, R.id.order_date_tv));
    }

    @Test
    public void paysWithBalanceAndThePayPassword() throws Exception {
        login();
        Map order = post("/api/Article/order/reward", "to_user_id", "2", "money", "5");
        OrderPayActivity pay = open(OrderPayActivity.class, payIntent(order, "1"));
        // Choosing the balance option shows the pay password field, which the server checks on
        // payment.
        tap(pay, R.id.ye_pay_ll);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_pwd_et).getVisibility());
        ((TextView) pay.findViewById(R.id.pay_pwd_et)).setText("654321");
        tap(pay, R.id.pay_tv);
        // A wrong password keeps the screen open, so the user can try again.
        waitUntil(() -> "支付密码错误".equals(lastToast()));
        assertFalse(pay.isFinishing());

        ((TextView) pay.findViewById(R.id.pay_pwd_et)).setText("123456");
        tap(pay, R.id.pay_tv);
        waitUntil(pay::isFinishing);
        assertEquals("下单成功", lastToast());
        // After the 5-yuan reward is paid from the balance, the stored balance should read 495.00
        // and no unpaid orders remain.
        waitUntil(() -> "495.00".equals(userPrefs().getString("userinfo_money", "")));
        assertTrue(orders("0").isEmpty());
    }

    @Test
    public void myOrdersFilterSearchAndOpenToPay() throws Exception {
        login();
        // Buys and pays for article 182 with points, then leaves a 5-yuan reward unpaid, so the
        // all tab shows two orders with the unpaid one first.
        Map bought = post("/api/Article/order/article_purchase", "article_id", "182", "type", "3");
        Map data = new HashMap();
        data.put("order_no", bought.get("order_no"));
        data.put("pay_password", "123456");
        data.put("payment_name", "integral");
        postJson("/api/order/pay", data);
        Map reward = post("/api/Article/order/reward", "to_user_id", "2", "money", "5");

        MyOrderListActivity list = open(MyOrderListActivity.class, fromMyTab(R.id.wddd_ll, MyOrderListActivity.class));
        final RecyclerView all = rowsOf(list, 0);
        waitUntil(() -> rows(all) == 2);
        View unpaid = row(all, 0);
        assertEquals("未支付", text(unpaid, R.id.jy_state_tv));
        assertEquals(reward.get("order_no"), text(unpaid, R.id.number_tv));
        assertEquals(DateUtil.stampToStringYmd(System.currentTimeMillis() / 1000), text(unpaid, R.id.create_date_tv));
        assertEquals("已支付", text(row(all, 1), R.id.jy_state_tv));

        ViewGroup options = list.findViewById(R.id.options_ll);
        // Tabs sit under options_ll in the order all, paid, unpaid, and each tab's fragment is
        // tagged "order" followed by that index.
        options.getChildAt(1).performClick();                       // 已支付
        final RecyclerView paid = rowsOf(list, 1);
        waitUntil(() -> rows(paid) == 1);
        assertEquals(bought.get("order_no"), text(row(paid, 0), R.id.number_tv));
        options.getChildAt(2).performClick();                       // 未支付
        final RecyclerView open = rowsOf(list, 2);
        waitUntil(() -> rows(open) == 1);
        assertEquals("未支付", text(row(open, 0), R.id.jy_state_tv));

        row(open, 0).findViewById(R.id.content_ll).performClick();
        Intent pay = started(list, OrderPayActivity.class);
        assertEquals("1", pay.getStringExtra("type"));
        assertTrue(pay.getStringExtra("order").contains(reward.get("order_no").toString()));
        // The unpaid order carries a pay_time of 0, so the pay screen hides the pay-time row.
        assertEquals(View.GONE, open(OrderPayActivity.class, pay).findViewById(R.id.cjsj_ll).getVisibility()); // pay_time 0

        options.getChildAt(0).performClick();
        SmartRefreshLayout allMore = list.getSupportFragmentManager().findFragmentByTag("order0").getView().findViewById(R.id.refreshLayout);
        // The all tab already holds both orders, so loading more reaches the end and marks no more
        // data.
        allMore.autoLoadMore();                                     // the end of all orders
        assertTrue(allMore.isNoMoreData());
        ((TextView) list.findViewById(R.id.order_search_et)).setText(bought.get("order_no").toString());
        tap(list, R.id.order_search_tv);
        waitUntil(() -> rows(all) == 1);
        assertEquals(bought.get("order_no"), text(row(all, 0), R.id.number_tv));
        // A search restarts paging from its first page, so the no-more-data mark from before is
        // cleared.
        assertFalse(allMore.isNoMoreData());                        // the search's list pages afresh
    }

    @Test
    public void aPullMadeBeforeTheOrdersHaveAnsweredWaitsForThem() throws Exception {
        login();
        post("/api/Article/order/reward", "to_user_id", "2", "money", "5");
        MyOrderListActivity list = open(MyOrderListActivity.class, new Intent());
        OrderFragment orders = OrderFragment.newInstance("0");
        // commitNow creates the fragment's view at once, so its first request is already out when
        // the pull below is made.
        list.getSupportFragmentManager().beginTransaction().replace(R.id.order_fl, orders).commitNow(); // asks now
        ((SmartRefreshLayout) orders.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        final RecyclerView rows = orders.getView().findViewById(R.id.data_rv);
        // The list should end with the single order, neither lost nor doubled by the pull that
        // came before the first reply.
        waitUntil(() -> rows(rows) == 1);
    }

    /**
     * Finds the tab's fragment by its tag, so it only works after that tab has been shown.
     */
    private static RecyclerView rowsOf(MyOrderListActivity list, int tab) {
        return list.getSupportFragmentManager().findFragmentByTag("order" + tab).getView().findViewById(R.id.data_rv);
    }
}
