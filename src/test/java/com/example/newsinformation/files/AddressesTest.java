/*
 * Tests invoice delivery addresses. FpAddressActivity lists them and shows the default one on a
 * card. FpAddressDetailsActivity adds or edits one, with the region taken from a three-level
 * picker. Addresses are either entered through the screens or posted straight to the stub server
 * with postJson. Form results come back into the list through receiveResult, and the rows and card
 * are then compared.
 */
package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.invoice.FpAddressActivity;
import com.example.newsinformation.activity.my.invoice.FpAddressDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** FpAddressActivity (list, default card, delete) and FpAddressDetailsActivity (add, edit). */
public class AddressesTest extends FilesTestBase {

    /**
     * Reads a TextView under any view, so it can look into list rows and the default card as well
     * as activities.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addsAnAddressPickedFromTheRegionTree() throws Exception {
        login();
        Intent intent = fromMyTab(R.id.wddz_ll, FpAddressActivity.class);
        final FpAddressActivity list = open(FpAddressActivity.class, intent);
        final RecyclerView rows = list.findViewById(R.id.address_rv);
        waitUntil(() -> rows.getAdapter() != null);
        // A new account starts with no addresses.
        assertEquals(0, rows(rows));

        tap(list, R.id.add_iv);
        Intent add = started(list, FpAddressDetailsActivity.class);
        // The add button opens the form without extras, which means adding; editing passes an id.
        assertTrue(add.getExtras() == null);
        FpAddressDetailsActivity details = open(FpAddressDetailsActivity.class, add);
        tap(details, R.id.address_ll);
        Dialog picker = ShadowDialog.getLatestDialog();
        withText(picker.getWindow().getDecorView(), "确定").performClick();    // 北京市 / 北京市 / 东城区
        final TextView area = details.findViewById(R.id.address_tv);
        // The picker's choice reaches address_tv joined with hyphens.
        waitUntil(() -> "北京市-北京市-东城区".equals(area.getText().toString()));
        type(details, R.id.sjr_et, "王小明");
        type(details, R.id.phone_et, "13800000001");
        type(details, R.id.xidz_et, "东直门南大街1号");
        ((Switch) details.findViewById(R.id.is_default_s)).setChecked(true);
        tap(details, R.id.submit_btn);
        waitUntil(details::isFinishing);
        assertEquals("添加成功", lastToast());
        // Saving a default address also stores its region in the user preferences.
        waitUntil(() -> "北京市-北京市-东城区".equals(userPrefs().getString("address_ssq", "")));

        // Handing back the form's result makes the list reload and show the new row.
        shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
        waitUntil(() -> rows(rows) == 1);
        // In the list, the region parts are separated by spaces and followed by the street.
        assertEquals("北京市 北京市 东城区 东直门南大街1号", text(row(rows, 0), R.id.address_text_tv));
        ViewGroup card = list.findViewById(R.id.my_address_ll);
        assertEquals("王小明", text(card, R.id.name_tv));
    }

    /** An address of the seed user, as the add form posts it. */
    private static Map shenzhenAddress() {
        // Returns a raw Map, which callers change in place before posting it again.
        Map body = new HashMap();
        body.put("area_info", Arrays.asList(440000, 440300, 440305));
        body.put("receive_tel", "13800000001");
        body.put("receive_name", "小王");
        body.put("address", "科技园1号");
        return body;
    }

    @Test
    public void savingBeforeTheAddressLoadsStillEditsIt() throws Exception {
        login();
        Map body = shenzhenAddress();
        // The address is posted first to get an id; the form is opened with that id, so it edits.
        long id = ((Number) postJson("/api/address/add", body).get("id")).longValue();
        FpAddressDetailsActivity details;
        // All the form steps run while serverLock() is held. The stub server cannot answer the
        // form's load in the meantime, so the submit happens before the saved address has loaded.
        synchronized (serverLock()) {
            details = open(FpAddressDetailsActivity.class, new Intent().putExtra("id", id));
            tap(details, R.id.address_ll);
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            type(details, R.id.sjr_et, "王小明");
            type(details, R.id.phone_et, "13800000001");
            type(details, R.id.xidz_et, "东直门南大街1号");
            tap(details, R.id.submit_btn);
        }
        waitUntil(details::isFinishing);
        final RecyclerView rows = open(FpAddressActivity.class, new Intent()).findViewById(R.id.address_rv);
        waitUntil(() -> rows(rows) > 0);
        // Exactly one row means the early save edited the posted address instead of adding a
        // second one.
        assertEquals(1, rows(rows));
        assertEquals("北京市 北京市 东城区 东直门南大街1号", text(row(rows, 0), R.id.address_text_tv));
    }

    @Test
    public void editsTheDefaultAndDeletesAddresses() throws Exception {
        login();
        Map body = shenzhenAddress();
        // The first address is the default and the second is not, so the card must show the first.
        body.put("is_default", "1");
        postJson("/api/address/add", body);
        // The same map is changed and posted again to create the second address.
        body.put("area_info", Arrays.asList(310000, 310100, 310115));
        body.put("address", "世纪大道2号");
        body.put("is_default", "0");
        postJson("/api/address/add", body);

        final FpAddressActivity list = open(FpAddressActivity.class, new Intent());
        final RecyclerView rows = list.findViewById(R.id.address_rv);
        waitUntil(() -> rows(rows) == 2);
        final ViewGroup card = list.findViewById(R.id.my_address_ll);
        assertEquals("广东省 深圳市 南山区 科技园1号", text(card, R.id.address_text_tv));

        card.findViewById(R.id.context_line).performClick();
        Intent edit = started(list, FpAddressDetailsActivity.class);
        final FpAddressDetailsActivity details = open(FpAddressDetailsActivity.class, edit);
        final TextView area = details.findViewById(R.id.address_tv);
        waitUntil(() -> "广东省-深圳市-南山区".equals(area.getText().toString()));
        // The edit form loads both the region and the default flag of the address it edits.
        assertTrue(((Switch) details.findViewById(R.id.is_default_s)).isChecked());
        type(details, R.id.xidz_et, "科技园3号");
        tap(details, R.id.submit_btn);
        waitUntil(details::isFinishing);
        assertEquals("修改成功", lastToast());

        shadowOf(list).receiveResult(edit, Activity.RESULT_CANCELED, null);
        waitUntil(() -> text(card, R.id.address_text_tv).endsWith("科技园3号"));

        // Deleting the default address moves the card over to the one that remains.
        row(rows, 0).findViewById(R.id.btnDelete).performClick();          // the default one
        waitUntil(() -> rows(rows) == 1);
        waitUntil(() -> text(card, R.id.address_text_tv).equals("上海市 上海市 浦东新区 世纪大道2号"));
        row(rows, 0).findViewById(R.id.btnDelete).performClick();
        waitUntil(() -> rows(rows) == 0);
        // With no addresses left, the card holds no views.
        assertEquals(0, card.getChildCount());
    }
}
