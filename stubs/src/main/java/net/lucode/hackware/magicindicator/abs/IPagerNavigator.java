// Stand-in for MagicIndicator (not served by Maven here): only the members this app calls.
package net.lucode.hackware.magicindicator.abs;

/** The part a MagicIndicator hosts; it gets the pager events and draws the tabs. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
