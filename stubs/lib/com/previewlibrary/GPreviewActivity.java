// Stand-in for the preview library's preview screen: a black full-screen ViewPager (built in
// code) with one GPreviewFragment per image, opened at the chosen index, with a "n/N" or dot
// indicator. Images are drawn by the IZoomMediaLoader registered in ZoomMediaLoader.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.loader.IZoomMediaLoader;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {

    static final String EXTRA_URLS = "gpreview_urls";
    static final String EXTRA_INDEX = "gpreview_index";
    static final String EXTRA_SINGLE_FLING = "gpreview_single_fling";
    static final String EXTRA_TYPE = "gpreview_type";

    private ArrayList<String> urls;
    private boolean numberIndicator;
    private boolean singleFling;
    private ViewPager pager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        singleFling = getIntent().getBooleanExtra(EXTRA_SINGLE_FLING, false);
        numberIndicator = GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(EXTRA_TYPE));

        // The screen is built in code and opens straight at the chosen page, with no enter or exit
        // animation from the tapped thumbnail such as the preview library's own screen plays.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GPreviewFragment.newInstance(urls.get(position));
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        index = urls.isEmpty() ? 0 : Math.max(0, Math.min(index, urls.size() - 1));
        pager.setCurrentItem(index, false);
        showIndicator(index);
    }

    /** The image shown now. */
    public int getCurrentIndex() {
        return pager.getCurrentItem();
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    /** Called by a page on a tap. */
    void onImageTap() {
        if (singleFling) {
            finish();
        }
    }

    private void showIndicator(int position) {
        int count = urls.size();
        if (count <= 1) {
            indicator.setText("");
        } else if (numberIndicator) {
            indicator.setText((position + 1) + "/" + count);
        } else {
            // Dots are written as text characters in the same TextView, where the library shows
            // its own dot indicator view.
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < count; i++) {
                dots.append(i == position ? "●" : "○");
            }
            indicator.setText(dots);
        }
    }

    @Override
    protected void onDestroy() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null && isFinishing()) {
            loader.clearMemory(getApplicationContext());
        }
        super.onDestroy();
    }
}
