package app.holder;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One page of the gift panel; the constructor's int is handed to processArguments.
 */
public abstract class GiftPanelBase extends BaseHolder {

    public GiftPanelBase(Context context, ViewGroup parent, int sourceType) {
        super(context, parent, sourceType);
    }

    /**
     * Builds the page's pager views.
     */
    public void initPager() {
        init();
    }
}
