/*
 * Tests the invoice screens against the local server, with orders seeded through the base class's
 * form and JSON helpers before any screen opens. Each test logs in, creates reward orders (paid
 * through paidOrder, or left unpaid), then opens FpIssueActivity and waits for its asynchronously
 * loaded list. It checks month headers, selection and the ids and price handed to FpFormActivity,
 * the form's checks, and the row states after a request. It also checks select-all and paging,
 * then follows a request from FpHistoryActivity into FpOrdersActivity.
 */
package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.invoice.FpFormActivity;
import com.example.newsinformation.activity.my.invoice.FpHistoryActivity;
import com.example.newsinformation.activity.my.invoice.FpIssueActivity;
import com.example.newsinformation.activity.my.invoice.FpOrdersActivity;
import com.example.newsinformation.common.PopDialog;
import com.example.newsinformation.utils.DateUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** FpIssueActivity → FpFormActivity (invoice requests) and FpHistoryActivity → FpOrdersActivity. */
public class InvoicesTest extends FilesTestBase {

    /**
     * Casts the found view, so an id that is missing under root, or that is not a TextView, ends
     * the test with an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A paid order of the logged-in user: a reward of that many yuan to user 2. */
    private static Map paidOrder(String money) throws Exception {
        // The returned map is the creation reply, taken before payment, so callers use only its
        // order_no and id; the pay call's code check in the base class fails the test here if
        // payment is refused.
        Map order = post("/api/Article/order/reward", "to_user_id", "2", "money", money);
        Map pay = new HashMap();
        pay.put("order_no", order.get("order_no"));
        pay.put("pay_password", "123456");
        pay.put("payment_name", "integral");
        postJson("/api/order/pay", pay);
        return order;
    }

    /**
     * Seeds rewards of 5 and 8 that are paid and one of 3 that is not, so the list should hold two
     * rows and select-all should total 5 + 8 = 13.
     */
    @Test
    public void requestsAnInvoiceForSelectedPaidOrders() throws Exception {
        login();
        Map first = paidOrder("5");
        paidOrder("8");
        post("/api/Article/order/reward", "to_user_id", "2", "money", "3");          // unpaid: not listed

        // Reaches the screen through the 我的 tab entry, so navigation is checked too; Robolectric
        // only records the started intent, and the test opens the activity from it.
        final FpIssueActivity issue = open(FpIssueActivity.class, fromMyTab(R.id.cpsp_ll, FpIssueActivity.class));
        final RecyclerView orders = issue.findViewById(R.id.fp_rv);
        waitUntil(() -> rows(orders) == 2);
        View top = row(orders, 0);
        // Both orders were created just now, so the first row's header shows the current year and
        // month; the timestamp is passed in seconds.
        assertEquals(DateUtil.stampToStringByFormat(System.currentTimeMillis() / 1000, "yyyy-MM"), text(top, R.id.y_tv));
        assertEquals(View.GONE, row(orders, 1).findViewById(R.id.top_ll).getVisibility());   // same month

        tap(issue, R.id.submit_tv);
        assertEquals("请选择需要开发票的订单！", lastToast());
        top.findViewById(R.id.kpxz_tv).performClick();
        PopDialog notice = (PopDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("开票须知"));
        notice.dismiss();

        // Row 1 holds the first-created order, so the list shows the newest order first; only that
        // order's id should go to the form.
        row(orders, 1).findViewById(R.id.action_cb).performClick();   // one order...
        tap(issue, R.id.submit_tv);
        // Gson reads JSON numbers as doubles, so an id of 12 comes back as "12.0"; stripping ".0"
        // gives the "12" the screen sends.
        assertEquals(first.get("id").toString().replace(".0", ""), started(issue, FpFormActivity.class).getStringExtra("ids"));
        // The select-all box replaces the single choice, so the price becomes 5 + 8 and is
        // formatted with two decimals as "13.00".
        tap(issue, R.id.all_cb);                                      // ...then all
        tap(issue, R.id.submit_tv);
        Intent form = started(issue, FpFormActivity.class);
        assertEquals("13.00", form.getStringExtra("price"));

        FpFormActivity fp = open(FpFormActivity.class, form);
        assertEquals("￥13.00", text(fp.getWindow().getDecorView(), R.id.fp_money_tv));
        ((TextView) fp.findViewById(R.id.fp_title_et)).setText("某某公司");
        ((TextView) fp.findViewById(R.id.fp_content_et)).setText("咨询服务费");
        ((RadioButton) fp.findViewById(R.id.fp_type_qy_rb)).setChecked(true);
        // With the company type chosen, the form asks for the taxpayer id before it accepts the
        // request.
        tap(fp, R.id.submit_btn);
        assertEquals("请输入纳税人识别号", lastToast());
        ((TextView) fp.findViewById(R.id.fp_code_et)).setText("91110000MA00000000");
        ((TextView) fp.findViewById(R.id.fp_email_et)).setText("me@mail.example");
        tap(fp, R.id.submit_btn);
        waitUntil(fp::isFinishing);
        assertEquals("提交成功", lastToast());

        // Delivering the form's result as a cancel is how the issue screen learns the user came
        // back, and it reloads its list then.
        shadowOf(issue).receiveResult(form, Activity.RESULT_CANCELED, null);
        // Both rows should read 申请开票中 and have disabled boxes, so orders already requested cannot
        // be picked again.
        waitUntil(() -> rows(orders) == 2 && "申请开票中".equals(text(row(orders, 0), R.id.state_tv)));
        assertEquals("申请开票中", text(row(orders, 1), R.id.state_tv));
        assertFalse(((CheckBox) row(orders, 1).findViewById(R.id.action_cb)).isEnabled());
    }

    /**
     * Ten one-yuan orders overflow the visible area, so select-all must cover rows that have no
     * view yet: ten ids and a price of "10.00".
     */
    @Test
    public void selectAllTakesOrdersScrolledOutOfSight() throws Exception {
        login();
        for (int i = 0; i < 10; i++) {
            paidOrder("1");
        }
        FpIssueActivity issue = open(FpIssueActivity.class, new Intent());
        final RecyclerView orders = issue.findViewById(R.id.fp_rv);
        waitUntil(() -> rows(orders) == 10 && orders.getChildCount() > 0);
        assertTrue(orders.getChildCount() < 10);   // the screen shows a few rows only
        tap(issue, R.id.all_cb);
        tap(issue, R.id.submit_tv);
        Intent form = started(issue, FpFormActivity.class);
        assertEquals(10, form.getStringExtra("ids").split(",").length);
        assertEquals("10.00", form.getStringExtra("price"));
    }

    /**
     * Eleven orders fill the first page with ten rows, and only a load-more brings in the
     * eleventh.
     */
    @Test
    public void laterPagesAppendBelowTheRowsShown() throws Exception {
        login();
        for (int i = 0; i < 11; i++) {
            paidOrder("1");
        }
        // The early screen and its load-more pull are both created while the server lock is held;
        // the rest of the test checks a second screen opened afterwards.
        synchronized (serverLock()) {   // a pull before the first page arrives
            FpIssueActivity early = open(FpIssueActivity.class, new Intent());
            ((SmartRefreshLayout) early.findViewById(R.id.refreshLayout)).autoLoadMore();
        }
        FpIssueActivity issue = open(FpIssueActivity.class, new Intent());
        final RecyclerView orders = issue.findViewById(R.id.fp_rv);
        waitUntil(() -> rows(orders) == 10 && orders.getChildCount() > 0);
        // Scrolls to the bottom before loading more, so the check below shows that appending kept
        // the scroll position instead of jumping to the top.
        orders.scrollToPosition(9);
        ((SmartRefreshLayout) issue.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> rows(orders) == 11 && orders.getChildCount() > 0);
        assertTrue(((LinearLayoutManager) orders.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        orders.scrollToPosition(0);
        // After the append, row 0 still shows its month header, so the new page did not change the
        // headers of rows already shown.
        assertEquals(View.VISIBLE, row(orders, 0).findViewById(R.id.top_ll).getVisibility());   // the month header
    }

    @Test
    public void historyListsRequestsAndOpensTheirOrders() throws Exception {
        login();
        Map order = paidOrder("5");
        // Files the invoice request directly through the API for the one paid order, so the
        // history holds exactly that request.
        post("/api/Article/order/invoice", "order_ids", order.get("id").toString().replace(".0", ""), "type", "1",
                "title", "个人", "content", "服务费", "money", "5.00", "send_type", "1", "email", "me@mail.example");

        final FpIssueActivity issue = open(FpIssueActivity.class, new Intent());
        final RecyclerView orders = issue.findViewById(R.id.fp_rv);
        waitUntil(() -> rows(orders) == 1);
        row(orders, 0).findViewById(R.id.kpls_tv).performClick();
        FpHistoryActivity history = open(FpHistoryActivity.class, started(issue, FpHistoryActivity.class));
        final RecyclerView records = history.findViewById(R.id.fp_history_rv);
        waitUntil(() -> rows(records) == 1);
        View record = row(records, 0);
        assertEquals("个人", text(record, R.id.title_tv));
        assertEquals("申请中", text(record, R.id.state_tv));
        assertEquals("个人 · 电子发票", text(record, R.id.type_tv));
        assertEquals("￥5.00", text(record, R.id.money_tv));
        // The record repeats what was filed: the title, an amount of 5.00 shown with the yuan
        // sign, and a count of one order.
        assertEquals("共1个订单 >", text(record, R.id.order_tv));

        record.findViewById(R.id.content_ll).performClick();
        FpOrdersActivity list = open(FpOrdersActivity.class, started(history, FpOrdersActivity.class));
        View row = row((RecyclerView) list.findViewById(R.id.order_rv), 0);
        assertEquals(order.get("order_no"), text(row, R.id.number_tv));
        assertEquals("已支付", text(row, R.id.jy_state_tv));
        // The request's order row shows the same order number, the paid state and the name line
        // built for a reward to user 2.
        assertEquals("打赏李会计", text(row, R.id.order_name_tv));
    }
}
