package com.dorlenia.quelian.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.views.view.VideoView;

/**
 * A video row's frame: the list's one shared VideoView is moved into it to play the row's post.
 */
public class DynamicVideoViewContainer extends FrameLayout {
    private DynamicEntity dynamicBean;
    private PlayEventListener playEventListener;

    public DynamicVideoViewContainer(Context context) {
        super(context);
    }

    public DynamicVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the player out of the frame it was in (that frame hears the stop) and into this one.
     */
    public void attachTo(VideoView videoView) {
        ViewParent parent = videoView.getParent();
        if (parent == this) {
            return;
        }
        videoView.stopPlay();
        if (parent != null) {
            ((ViewGroup) parent).removeView(videoView);
        }
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setPlayEventListener(playEventListener);
    }

    /**
     * True while the shared player sits in this frame (playing or paused by a scroll).
     */
    public boolean isPlaying() {
        return getChildCount() > 0 && getChildAt(0) instanceof VideoView;
    }

    public int[] getLocation() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location;
    }

    public DynamicEntity getDynamicBean() {
        return dynamicBean;
    }

    public void setDynamicBean(DynamicEntity dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public void setPlayEventListener(PlayEventListener listener) {
        this.playEventListener = listener;
    }

    /**
     * The same listener as the player's.
     */
    public interface PlayEventListener extends VideoView.PlayEventListener {
    }
}
