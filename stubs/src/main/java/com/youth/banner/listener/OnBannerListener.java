// Stand-in for Banner 1.x (the served Banner 2.x has another API): only the members this app calls.
package com.youth.banner.listener;

/** Told the list position of a banner page that was clicked. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
