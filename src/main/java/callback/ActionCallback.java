package callback;

/**
 * Generic action callback. Implementers override onAction or onResult; a call of onResult reaches
 * an onAction implementer too.
 */
public interface ActionCallback {
    default void onAction(Object... args) {
    }

    default void onResult(Object... args) {
        onAction(args);
    }

    default void onTabSelected(int which) {
    }
}
