/*
 * Drives the file screens against StubServer through the FilesTestBase helpers: login, post,
 * launch, open, started, rows, row and waitUntil. The first test adds files through the server API
 * before launching, so the first list request already sees them. It then checks paging, the sort
 * switch and a category-only list opened from the services page. The other tests check that a
 * load-more pull fired while the first request is still out still ends with the full list, and
 * that the row button downloads a free file but starts an order for a paid one.
 */
package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.service.ProtocolTempActivity;
import com.example.newsinformation.activity.service.ServiceActivity;
import com.example.newsinformation.activity.service.UploadActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.fragment.CommonDataFragment5;
import com.example.newsinformation.fragment.ServiceDataFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import stub.server.StubServer;

/** ServiceActivity with ServiceDataFragment: the file list, its sort orders and pages, download or buy. */
public class ServiceFilesTest extends FilesTestBase {

    /**
     * Returns the title text of the row at that adapter position, using the base class's row
     * helper.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void listsAllFilesOrByCategorySortedAndPaged() throws Exception {
        login();
        // Each post is sent as the logged-in user, so login() has to run first. The assertions of
        // 10 and then 11 rows depend on these five files being added to the ones the server
        // already holds.
        for (int i = 0; i < 5; i++) {   // 11 files: two pages of 10
            post("/api/Article/user/edit_file", "title", "补充文件" + i, "class_id", "25",
                    "video", StubServer.baseUrl() + "/files/file-181.docx", "file_type", "docx", "price", "0");
        }
        // Launching only after the posts means the list's first request already includes the new
        // files.
        TabActivity tab = launch();
        View services = homeCategory(tab, "服务", CommonDataFragment5.class);
        services.findViewById(R.id.xiazai_ll).performClick();
        Intent all = started(tab, ServiceActivity.class);
        // The download entry passes "0" rather than a category id, and the list built from it
        // holds files of several categories.
        assertEquals("0", all.getStringExtra("id"));

        ServiceActivity service = open(ServiceActivity.class, all);
        final RecyclerView list = service.findViewById(R.id.service_rv);
        // The list fills asynchronously, so the test polls until the first page of 10 rows is in.
        waitUntil(() -> rows(list) == 10);
        // The last file posted is the newest, so it leads the default order.
        assertEquals("补充文件4", title(list, 0));            // 默认: newest first
        SmartRefreshLayout refresh = service.findViewById(R.id.refreshLayout);
        // Asks for page 2, which holds only the 11th file.
        refresh.autoLoadMore();
        waitUntil(() -> rows(list) == 11);
        // A third pull finds nothing more, and the no-more-data flag is asserted right after the
        // call, with no wait.
        refresh.autoLoadMore();
        assertTrue(refresh.isNoMoreData());

        ((RadioButton) service.findViewById(R.id.xzzd_rb)).setChecked(true);   // 下载最多
        // Switching the sort reloads from page one, so the count falls back to 10 while the row
        // order changes.
        waitUntil(() -> rows(list) == 10 && "劳动合同范本（2024版）".equals(title(list, 0)));
        assertEquals("房屋租赁合同范本", title(list, 2));   // 96, 58, 41 downloads

        // a category row of the services page lists that category only
        View category = withText(services, "税务表格");
        // Climbs from the matched text view to its enclosing row with id service_ll, then clicks
        // that row.
        while (category.getId() != R.id.service_ll) {
            category = (View) category.getParent();
        }
        category.performClick();
        // The category click starts a second ServiceActivity, which is opened with the intent it
        // received.
        ServiceActivity tax = open(ServiceActivity.class, started(tab, ServiceActivity.class));
        final RecyclerView taxList = tax.findViewById(R.id.service_rv);
        waitUntil(() -> rows(taxList) == 2);
        assertEquals("增值税纳税申报表填写指南", title(taxList, 0));
        // A paid file shows its price with the 积分 suffix, for example 5 → "5积分".
        assertEquals("5积分", ((TextView) row(taxList, 0).findViewById(R.id.jf_tv)).getText().toString());
    }

    @Test
    public void aPullMadeBeforeTheListHasAnsweredWaitsForIt() throws Exception {
        // Starts with an empty intent, then puts in its own fragment for category "25.0".
        ServiceActivity service = open(ServiceActivity.class, new Intent());
        ServiceDataFragment files = ServiceDataFragment.newInstance("25.0");
        // commitNow attaches the fragment at once, so its first request is still out when
        // autoLoadMore runs on the next line.
        service.getSupportFragmentManager().beginTransaction().replace(R.id.service_fl, files).commitNow(); // asks now
        ((SmartRefreshLayout) files.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        final RecyclerView list = files.getView().findViewById(R.id.service_rv);
        // Exactly 2 rows must result, so the early pull must neither drop nor repeat the first
        // page.
        waitUntil(() -> rows(list) == 2);
    }

    @Test
    public void downloadsAFreeFileAndOrdersAPaidOne() throws Exception {
        login();
        // The id is given in the "25.0" form that other intents in these tests also carry.
        ServiceActivity service = open(ServiceActivity.class, new Intent().putExtra("id", "25.0"));
        final RecyclerView list = service.findViewById(R.id.service_rv);
        waitUntil(() -> rows(list) == 2);

        row(list, 0).findViewById(R.id.ljxz_tv).performClick();        // 181, free
        // Waits for the success toast, whose text continues with the saved path.
        waitUntil(() -> String.valueOf(lastToast()).startsWith("下载成功,地址为："));
        // A ProgressDialog was shown for the download.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The saved path is stored in shared preferences under the file id "181.0", and an empty
        // string means nothing was saved.
        String path = SharedPreferencesCommon.getSharedPreferencesFilePaths(RuntimeEnvironment.getApplication())
                .getString("181.0", "");
        // The path doubles as the failure message, so a failing run shows which path it was.
        assertTrue(path, path.endsWith(".docx") && new File(path).length() > 0);

        row(list, 1).findViewById(R.id.ljxz_tv).performClick();        // 182, 10 points
        // Because the file costs points, the button starts OrderPayActivity instead of
        // downloading. The order carries type "3", the file id and an order text that names the
        // file.
        Intent pay = started(service, OrderPayActivity.class);
        assertEquals("3", pay.getStringExtra("type"));
        assertEquals("182.0", pay.getStringExtra("id"));
        assertTrue(pay.getStringExtra("order").contains("购买文件：房屋租赁合同范本"));
    }
}
