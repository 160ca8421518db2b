package callback;

/**
 * Keyboard and scroll offsets for a screen that lifts its content. The three offset methods are
 * one event under the spellings its implementers use: a call of onKeyboardHeightChanged reaches
 * each of them.
 */
public interface ScrollCallback {
    default void onKeyboardHeightChanged(int height, int bottomOffset) {
        onKeyboardChanged(height, bottomOffset);
    }

    default void onKeyboardChanged(int keyboardHeight, int visibleBottom) {
        onScroll(keyboardHeight, visibleBottom);
    }

    default void onScroll(int firstCellTop, int totalDy) {
    }

    default boolean isAdjustEnabled() {
        return false;
    }

    default boolean isSwipeEnabled() {
        return false;
    }

    default boolean isLoadingShowing() {
        return false;
    }
}
