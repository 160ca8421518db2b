package lifecycle;

/**
 * Follows the lifecycle of the AbsActivity it was added to.
 */
public interface LifecycleListener {
    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onRestart() {
    }

    default void onDestroy() {
    }
}
