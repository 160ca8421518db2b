/*
 * Two-outcome listener that payment helpers call on success or on failure.
 */
package app.pay;

public interface PayCallback {
    void onSuccess();

    void onFailed();
}
