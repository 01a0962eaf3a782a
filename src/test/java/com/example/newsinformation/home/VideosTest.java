/*
 * Robolectric test for the "视频" category page. It seeds eight videos on the stub server, then
 * drives the page's SmartRefreshLayout through load-more, no-more-data and refresh. It checks that
 * paging yields every server video once, and that a returned browse count is shown in row 0.
 */
package com.example.newsinformation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.VideoDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.LinkedHashSet;
import java.util.Set;

/** The "视频" page (category 7): a paged list of videos. */
public class VideosTest extends HomeTestBase {

    @Test
    public void videosArePagedRefreshedAndOpen() throws Exception {
        String author = token("13800000001");
        // These eight uploads push the list past its first page of 10 rows.
        for (int i = 1; i <= 8; i++) {
            server("/api/Article/user/edit_video", "video=http://v.example/" + i + ".mp4&title=新视频" + i, author);
        }
        int total = ((Number) server("/api/Article/index/video_list", "page=1", null).get("total")).intValue();
        TabActivity tab = start();
        final View page = category(tab, "视频").getView();
        final RecyclerView list = page.findViewById(R.id.data_rv);
        waitForRows(list, 10);
        SmartRefreshLayout more = page.findViewById(R.id.refreshLayout);
        assertTrue(more.autoLoadMore());
        waitForRows(list, total);
        // A LinkedHashSet drops repeats, so a page loaded twice would leave fewer titles than the
        // server's total.
        Set<String> titles = new LinkedHashSet<>();
        // One holder rebinds every row, so rows beyond the laid-out ones are read too.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) bind(list, holder, i).findViewById(R.id.title_tv)).getText().toString());
        }
        assertEquals(total, titles.size());
        more.autoLoadMore();
        assertTrue(more.isNoMoreData());
        assertEquals(total, list.getAdapter().getItemCount());

        assertTrue(more.autoRefresh());
        // A refresh must shrink the list back to its first 10 rows before refreshing is reported
        // as done.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && !((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).isRefreshing());

        tapRow(list, "新视频8");
        Intent video = next(tab);
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        // Returning from the video with browse "3.0" must show "3" in row 0's comment count.
        shadowOf(tab).receiveResult(video, 0, new Intent().putExtra("browse", "3.0"));
        assertEquals("3", ((TextView) bind(list, holder, 0).findViewById(R.id.comment_num_tv)).getText().toString());
    }
}
