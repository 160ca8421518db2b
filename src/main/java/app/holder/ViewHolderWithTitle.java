package app.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorlenia.quelian.R;

/**
 * A page with a title bar whose back button closes it. Its content loads the first time it is
 * shown (lazyLoad); dataLoaded is for the subclass to record that.
 */
public abstract class ViewHolderWithTitle extends BaseHolder {
    protected boolean dataLoaded;

    public ViewHolderWithTitle(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * Wires the title bar's back button to onClose.
     */
    protected void initTitleBar() {
        View back = findView(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        lazyLoad();
    }

    public void lazyLoad() {
    }

    public void onClose() {
    }
}
