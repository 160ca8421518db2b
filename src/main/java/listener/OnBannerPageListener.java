package listener;

import com.youth.banner.listener.OnBannerListener;

/**
 * Banner listener spelled by page: the banner's report for a page at a position reaches
 * onPageSelected.
 */
public interface OnBannerPageListener extends OnBannerListener {
    void onPageSelected(int position);

    @Override
    default void OnBannerClick(int position) {
        onPageSelected(position);
    }
}
