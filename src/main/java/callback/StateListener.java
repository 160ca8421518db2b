/*
 * A callback that reports the isPooled and isFollowed flags together.
 */
package callback;

public interface StateListener {

    void onStateChanged(boolean isPooled, boolean isFollowed);
}
