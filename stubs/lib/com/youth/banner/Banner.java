// Stand-in for the Banner carousel: a FrameLayout with a ViewPager of images (drawn by the
// app's ImageLoader) that advances every delayTime ms while attached, an optional title line,
// and a dot or "n/N" indicator. Taps report the slide's position to the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches do not pause the auto-advance timer in this stub, unlike the library's Banner, which
 * stops autoplay on touch down and resumes it on release.
 */
public class Banner extends FrameLayout {

    /** Styles (setBannerStyle). */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_DOTS = 1;
    public static final int STYLE_NUMBER = 2;
    public static final int STYLE_NUMBER_TITLE = 3;
    public static final int STYLE_DOTS_TITLE = 4;

    /** Indicator positions (setIndicatorGravity). */
    public static final int INDICATOR_LEFT = 5;
    public static final int INDICATOR_CENTER = 6;
    public static final int INDICATOR_RIGHT = 7;

    private final ViewPager pager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final TextView numberView;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int style = STYLE_DOTS;
    private int indicatorGravity = INDICATOR_CENTER;
    private int delayTime = 2000;
    private List<String> titles = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private boolean started;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // After the last slide this scrolls straight back to the first across every page
                // in between, unlike the library's Banner, which adds padding pages to the pager
                // so the loop keeps moving forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        bottomBar.setPadding(pad * 2, pad, pad * 2, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        dots = new LinearLayout(context);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(numberView);
        bottomBar.addView(dots);
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public Banner setBannerStyle(int style) {
        this.style = style;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles == null ? new ArrayList<String>() : titles;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the slides from the settings and starts the timer. */
    public Banner start() {
        started = true;
        pager.setAdapter(new SlideAdapter());
        buildIndicator();
        showPosition(0);
        restartTimer();
        return this;
    }

    /** The slide shown now. */
    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    private void buildIndicator() {
        boolean withTitle = style == STYLE_NUMBER_TITLE || style == STYLE_DOTS_TITLE;
        boolean withDots = style == STYLE_DOTS || style == STYLE_DOTS_TITLE;
        boolean withNumber = style == STYLE_NUMBER || style == STYLE_NUMBER_TITLE;
        titleView.setVisibility(withTitle ? VISIBLE : GONE);
        numberView.setVisibility(withNumber ? VISIBLE : GONE);
        dots.setVisibility(withDots ? VISIBLE : GONE);
        bottomBar.setBackgroundColor(withTitle ? 0x66000000 : Color.TRANSPARENT);
        if (!withTitle) {
            // no title takes the row: place the indicator
            int g = indicatorGravity == INDICATOR_LEFT ? Gravity.START
                    : indicatorGravity == INDICATOR_RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
            bottomBar.setGravity(g | Gravity.CENTER_VERTICAL);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0));
        } else {
            bottomBar.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        dots.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
    }

    private void showPosition(int position) {
        int count = images.size();
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        numberView.setText(count == 0 ? "" : (position + 1) + "/" + count);
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
    }

    private void restartTimer() {
        handler.removeCallbacks(advance);
        if (started && images.size() > 1 && delayTime > 0 && isAttachedToWindow()) {
            handler.postDelayed(advance, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (iv == null) {
                iv = new ImageView(getContext());
            }
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), iv);
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
