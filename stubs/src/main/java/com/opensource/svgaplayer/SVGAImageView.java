// Stand-in for SVGAPlayer (not served by Maven here; a renderer, so a plain stand-in): only the members this app calls.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays the animation of its SVGADrawable: each loop lasts frames/fps seconds (one second when
 * those are unknown), then the callback hears onRepeat, or onFinished after the last loop. Loops
 * is the number of times to play; 0 repeats until stopAnimation. It starts at 1, the loop count
 * the app's gift player expects from its layout (the stand-in reads no layout attributes).
 */
public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops = 1;
    private int loopsPlayed;
    private boolean animating;
    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            onLoopEnd();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, new SVGADynamicEntity()));
    }

    public void startAnimation() {
        stepToFrame(0, true);
    }

    /** Moves to the frame; with andPlay the animation plays on from there, else it stops there. */
    public void stepToFrame(int frame, boolean andPlay) {
        removeCallbacks(loopEnd);
        animating = false;
        Drawable drawable = getDrawable();
        if (!andPlay || !(drawable instanceof SVGADrawable)) {
            return;
        }
        SVGAVideoEntity videoItem = ((SVGADrawable) drawable).getVideoItem();
        animating = true;
        loopsPlayed = 0;
        int frames = videoItem.getFrames();
        long millis = loopMillis(videoItem);
        postDelayed(loopEnd, frames > 0 ? millis * (frames - Math.max(0, Math.min(frame, frames))) / frames : millis);
    }

    private static long loopMillis(SVGAVideoEntity videoItem) {
        if (videoItem.getFPS() <= 0 || videoItem.getFrames() <= 0) {
            return 1000;
        }
        return videoItem.getFrames() * 1000L / videoItem.getFPS();
    }

    private void onLoopEnd() {
        Drawable drawable = getDrawable();
        loopsPlayed++;
        if (drawable instanceof SVGADrawable && (loops <= 0 || loopsPlayed < loops)) {
            if (callback != null) {
                callback.onRepeat();
            }
            postDelayed(loopEnd, loopMillis(((SVGADrawable) drawable).getVideoItem()));
            return;
        }
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }

    public void stopAnimation() {
        removeCallbacks(loopEnd);
        animating = false;
    }
}
