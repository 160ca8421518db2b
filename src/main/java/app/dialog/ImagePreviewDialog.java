/*
 * Set the path and the optional listener before showing. onCreateDialog reads both once: it loads
 * the image and decides whether the confirm button is visible. The back and confirm buttons both
 * dismiss the dialog, and confirm then passes the same path to the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dorlenia.quelian.R;

import app.image.ImageLoader;

/**
 * Full-screen preview of one image path. The confirm button shows only when a confirm listener is
 * set; confirming reports the path and closes. The path and listener are not kept in the
 * arguments, so after recreation the preview is empty.
 */
public class ImagePreviewDialog extends BaseDialog {
    private String imagePath;
    private OnConfirmListener onConfirmListener;

    /**
     * An empty public constructor lets the framework recreate the fragment, and in that case both
     * fields come back null.
     */
    public ImagePreviewDialog() {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Without a path the image view stays as the layout defines it.
        if (imagePath != null) {
            ImageLoader.load(context, imagePath, (ImageView) findView(R.id.image));
        }
        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View confirmView = findView(R.id.btn_confirm);
        // Visibility is decided only here, so a listener set after creation does not bring the
        // button back.
        confirmView.setVisibility(onConfirmListener != null ? View.VISIBLE : View.GONE);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener runs after the dialog has been asked to close.
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(imagePath);
                }
            }
        });
        return dialog;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_chat_image_prev;
    }

    @Override
    protected int getThemeRes() {
        // A black full-screen theme with no title bar; configureWindow also stretches the window
        // to fill the screen.
        return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public interface OnConfirmListener {
        void onConfirm(String path);
    }
}
