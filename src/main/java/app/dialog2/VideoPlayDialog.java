/*
 * Full-screen dialog that plays the video whose path arrives in the "videoPath" argument and tears
 * the player down when dismissed. The R.id.reset view asks for confirmation before closing, while
 * R.id.main_iv_share closes at once. Both routes end in dismiss, and onDismiss destroys the
 * VideoView.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.dialog.BaseDialog;
import app.util2.DialogUtils;
import app.util2.StringResources;

import cn.bar.R;

import com.dorlenia.quelian.views.view.VideoView;

public class VideoPlayDialog extends BaseDialog implements View.OnClickListener {

    @Override
    protected int getThemeRes() {
        return R.style.runtimeDialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_video_play;
    }

    @Override
    protected void configureWindow(Window window) {
        // Fills the whole screen, centered.
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
    }

    private VideoView videoView;
    private String videoPath;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(R.id.reset).setOnClickListener(this);
        findView(R.id.main_iv_share).setOnClickListener(this);
        initVideo();
    }

    /**
     * Without arguments the method returns before the view lookup, so videoView stays null and
     * onDismiss skips destroy.
     */
    private void initVideo() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing key gives null, which is passed straight to setPlayUrl.
        videoPath = bundle.getString("videoPath");
        videoView = findView(R.id.videoView);
        videoView.setPlayUrl(videoPath);
        videoView.play();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset) {
            showConfirmDialog();
        } else if (id == R.id.main_iv_share) {
            dismiss();
        }
    }

    /**
     * Reports the dialog as not cancelable; the click handlers in onClick are the exits this class
     * provides.
     */
    @Override
    protected boolean isCancelableDialog() {
        return false;
    }

    /**
     * Destroys the player and nulls the field, so a repeated dismiss does nothing more.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (videoView != null) {
            videoView.destroy();
        }
        videoView = null;
    }

    /**
     * Option dialog whose only entry is the confirm string; choosing it closes this video dialog.
     */
    private void showConfirmDialog() {
        Integer[] data = new Integer[]{R.string.confirm};
        DialogUtils.showOptionDialog(context, data, false, StringResources.getString(R.string.exit_video_play), new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm(String name, int pos) {
                dismiss();
            }
        });
    }
}
