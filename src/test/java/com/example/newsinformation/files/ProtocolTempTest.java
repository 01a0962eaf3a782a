/*
 * Tests the file detail screen against the local server, for a free file (181), a paid file (182)
 * and an id with no file (9999). It checks the loaded details, the preview asking for a download
 * first, collecting, downloading, and the preview chooser. It also checks buying the paid file
 * with points through OrderPayActivity, then the reload and download after the pay screen returns.
 */
package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.activity.service.ProtocolTempActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** ProtocolTempActivity: a file's detail, collect, download, buy, and the Office preview. */
public class ProtocolTempTest extends FilesTestBase {

    @Test
    public void showsAFileCollectsDownloadsAndPreviewsIt() throws Exception {
        login();
        final ProtocolTempActivity detail = open(ProtocolTempActivity.class, new Intent().putExtra("id", "181"));
        final TextView title = detail.findViewById(R.id.title_tv);
        waitUntil(() -> "劳动合同范本（2024版）".equals(title.getText().toString()));
        String shown = texts(detail);
        // The collected screen text must hold the file type, the size and both tags, each followed
        // by a line break.
        assertTrue(shown, shown.contains("docx\n") && shown.contains("0.03MB\n") && shown.contains("模板\n合同\n"));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.imgs_ll)).getChildCount());

        // Before any download the preview has no local file to open, so it only shows a toast.
        tap(detail, R.id.zxyl_ll);
        assertEquals("本地暂无此文件，请先下载！", lastToast());

        tap(detail, R.id.collect_ll);
        waitUntil(() -> "收藏成功".equals(lastToast()));
        // A successful collect disables the collect button, so it cannot be pressed twice.
        assertFalse(detail.findViewById(R.id.collect_ll).isEnabled());

        tap(detail, R.id.xiazai_btn);
        waitUntil(() -> String.valueOf(lastToast()).startsWith("下载成功,地址为："));

        // the downloaded .docx goes past the FileProvider check into the X5 file reader, which without the X5
        // core or QQ Browser offers the SDK's own "open with" chooser
        tap(detail, R.id.zxyl_ll);
        // The last toast is still the download's, so the preview opened without any message of its
        // own.
        assertTrue(String.valueOf(lastToast()).startsWith("下载成功"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing() && chooser.getClass().getName().startsWith("com.tencent.smtt."));
    }

    @Test
    public void previewBeforeTheFileHasLoadedDoesNothing() throws Exception {
        // Runs without logging in; an id with no file ends the load with a toast, and the preview
        // tap afterwards adds nothing.
        ProtocolTempActivity detail = open(ProtocolTempActivity.class, new Intent().putExtra("id", "9999"));   // a file that is gone
        waitUntil(() -> "文件不存在或已删除".equals(lastToast()));
        tap(detail, R.id.zxyl_ll);
        assertEquals("文件不存在或已删除", lastToast());
    }

    @Test
    public void buysAPaidFileWithPointsThenDownloadsIt() throws Exception {
        login();
        final ProtocolTempActivity detail = open(ProtocolTempActivity.class, new Intent().putExtra("id", "182"));
        final TextView price = detail.findViewById(R.id.sxjf_tv);
        waitUntil(() -> "10".equals(price.getText().toString()));
        // The file costs 10 points and is not owned yet, so download opens the pay screen with
        // type 3 instead.
        tap(detail, R.id.xiazai_btn);
        Intent order = started(detail, OrderPayActivity.class);
        assertEquals("3", order.getStringExtra("type"));

        OrderPayActivity pay = open(OrderPayActivity.class, order);
        assertEquals("购买文件：房屋租赁合同范本", ((TextView) pay.findViewById(R.id.order_tv)).getText().toString());
        tap(pay, R.id.ye_pay_ll);
        ((TextView) pay.findViewById(R.id.pay_pwd_et)).setText("123456");
        tap(pay, R.id.pay_tv);
        waitUntil(pay::isFinishing);
        assertEquals("下单成功", lastToast());
        // After the 10-point purchase, the stored points should read 190.
        waitUntil(() -> "190".equals(userPrefs().getString("userinfo_integral", "")));

        // back on the detail (RESULT_CANCELED): it reloads and now downloads
        price.setText("");
        shadowOf(detail).receiveResult(order, Activity.RESULT_CANCELED, null);
        waitUntil(() -> "10".equals(price.getText().toString()));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.tag_ll)).getChildCount());
        // Once bought, the same button downloads the file.
        tap(detail, R.id.xiazai_btn);
        waitUntil(() -> String.valueOf(lastToast()).startsWith("下载成功,地址为："));
    }
}
