// Stand-in for MagicIndicator (not served by Maven here): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title. onEnter/onLeave carry how far (0..1) the title has become or stopped being the
 * selected one while the pager scrolls; onSelected/onDeselected come when the selection changes.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
