/*
 * A PopupWindow shown along the bottom of the anchor's window, at full width and wrapped height.
 * On construction it takes the content view out of any previous parent. On dismiss it detaches the
 * content again, drops its references and fires the optional callback once. The animation style is
 * applied only when requested.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.dorlenia.quelian.R;

public class BottomPopup extends PopupWindow {
    private View anchor;
    private View content;
    private OnDismissCallback callback;

    public BottomPopup(View anchor, View contentView, boolean animation, OnDismissCallback callback) {
        this.anchor = anchor;
        this.callback = callback;
        // A view can have only one parent, so content still attached elsewhere is removed before
        // it becomes this popup's content.
        ViewParent viewParent = contentView.getParent();
        if (viewParent != null) {
            ((ViewGroup)viewParent).removeView(contentView);
        }

        this.content = contentView;
        this.setContentView(contentView);
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        this.setWidth(-1);
        this.setHeight(-2);
        this.setOutsideTouchable(false);
        if (animation) {
            this.setAnimationStyle(R.style.bottomToTopAnim2);
        }

        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                // Detaching here frees the content view, so a later popup can take it again.
                ViewParent viewParent = BottomPopup.this.content != null ? BottomPopup.this.content.getParent() : null;
                if (viewParent != null) {
                    ((ViewGroup)viewParent).removeView(BottomPopup.this.content);
                }

                BottomPopup.this.content = null;
                if (BottomPopup.this.callback != null) {
                    BottomPopup.this.callback.onDismissed();
                }

                // The callback is cleared after it runs, so a repeated dismiss cannot notify
                // twice.
                BottomPopup.this.callback = null;
            }
        });
    }

    public void showAtBottom() {
        // 80 is Gravity.BOTTOM, and the zero offsets place the popup flush with the bottom edge.
        this.showAtLocation(this.anchor, 80, 0, 0);
    }

    public interface OnDismissCallback {
        void onDismissed();
    }


}
