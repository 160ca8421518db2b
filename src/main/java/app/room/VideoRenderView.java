package app.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ui.base.BaseView;

/**
 * One video box of the call screen: the stream's view fills the group given, and the id of the
 * user whose stream it is goes with it.
 */
public class VideoRenderView extends BaseView {

    private View videoView;
    private String userId;
    private boolean interactive = true;

    public VideoRenderView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * Nothing is inflated: the stream's view goes straight into the group.
     */
    @Override
    public void init() {
    }

    /**
     * When false, the video takes no touches, so they reach the group (and its own listeners).
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        if (videoView != null) {
            videoView.setClickable(interactive);
        }
    }

    public View getVideoView() {
        return videoView;
    }

    /**
     * Moves the view here from wherever it is shown; null empties the box.
     */
    public void setVideoView(View view) {
        group.removeAllViews();
        videoView = view;
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        view.setClickable(interactive);
        group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void release() {
        group.removeAllViews();
        videoView = null;
    }
}
