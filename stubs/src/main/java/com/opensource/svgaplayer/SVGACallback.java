// Stand-in for SVGAPlayer (not served by Maven here; a renderer, so a plain stand-in): only the members this app calls.
package com.opensource.svgaplayer;

/** Told by SVGAImageView how its animation goes. */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
