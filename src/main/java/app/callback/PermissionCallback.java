package app.callback;

/**
 * Result of a permission request. A refusal is reported through onRefused, which hands on to
 * onDenied for implementers that spell it that way.
 */
public abstract class PermissionCallback {
    public abstract void onGranted();

    public void onRefused() {
        onDenied();
    }

    public void onDenied() {
    }
}
