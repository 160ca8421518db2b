package listener;

/**
 * Banner page at the given position.
 */
public interface OnBannerPageListener {
    void onPageSelected(int position);
}
