package app.callback;

import android.content.Intent;

/**
 * Result of an activity started for a result: every result first, then OK or any other code.
 */
public interface ResultListener {
    void onResult(int resultCode, Intent data);

    void onOk(Intent data);

    void onOther();
}
