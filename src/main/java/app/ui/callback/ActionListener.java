/*
 * Callbacks from a view for a back request and a payment update, each receiving the view involved.
 */
package app.ui.callback;

import android.view.View;

public interface ActionListener {
    void onBackRequested(View view);

    void onPaymentUpdated(View view);
}
