package app.listener;

/**
 * Told when the app moves between foreground and background.
 */
public interface AppStateListener {
    void onStateChanged();
}
