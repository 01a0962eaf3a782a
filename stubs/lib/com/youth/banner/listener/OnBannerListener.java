// Stand-in for Banner's OnBannerListener: a tap on the slide at position (0-based).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
