/*
 * Shows centred short or long toasts and drops repeats. The same text within 2000 ms of the last
 * shown toast is ignored, while different text always shows. Both show methods share lastToastTime
 * and lastToastText, so a short toast also suppresses an identical long one, and the other way
 * round. Below Android 11 each toast gets a custom inflated layout.
 */
package app.util2;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.R;

public class ToastUtils {
    private static long lastToastTime;
    private static String lastToastText;

    private static Toast createToast() {
        Toast toast = new Toast(AppContext.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The custom view is set only when the API level is below 30; from 30 on, the toast keeps
        // no custom view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            View toastLayout = LayoutInflater.from(AppContext.getContext())
                    .inflate(R.layout.view_toast, null);
            toast.setView(toastLayout);
        }
        return toast;
    }

    public static void showToastRes(int messageId) {
        // The id is resolved through StringResources, and an empty result shows nothing.
        showToast(StringResources.getString(messageId));
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // For example: "A" at 0 ms shows; "A" at 1500 ms is dropped; "B" at 1500 ms shows and
        // resets the timer; "B" at 3000 ms is dropped; "B" at 3600 ms shows, since 2100 ms is more
        // than 2000. A gap of exactly 2000 ms still counts as too soon.
        if (curTime - lastToastTime > 2000) {
            lastToastTime = curTime;
            lastToastText = message;
            Toast toast = createToast();
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        } else {
            if (!message.equals(lastToastText)) {
                lastToastTime = curTime;
                lastToastText = message;
                Toast toast = createToast();
                if (toast != null) {
                    toast.setText(message);
                    toast.show();
                }
            }
        }
    }

    public static void showLongToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastToastTime > 2000) {
            lastToastTime = curTime;
            lastToastText = message;
            Toast toast = createToast();
            if (toast != null) {
                // This is set after createToast's LENGTH_SHORT, so it replaces that value.
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setText(message);
                toast.show();
            }
        } else {
            if (!message.equals(lastToastText)) {
                lastToastTime = curTime;
                lastToastText = message;
                Toast toast = createToast();
                if (toast != null) {
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setText(message);
                    toast.show();
                }
            }
        }
    }

}
