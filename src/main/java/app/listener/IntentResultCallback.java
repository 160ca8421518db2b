package app.listener;

import android.content.Intent;

import app.callback.ResultListener;

/**
 * Activity result reduced to the returned Intent on OK, and onCancel for any other code.
 */
public interface IntentResultCallback extends ResultListener {
    void onResult(Intent data);

    default void onCancel() {
    }

    @Override
    default void onOk(Intent data) {
        onResult(data);
    }

    @Override
    default void onOther() {
        onCancel();
    }

    @Override
    default void onResult(int resultCode, Intent data) {
    }
}
