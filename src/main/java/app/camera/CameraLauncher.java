/*
 * Opens the card camera screen for a result and holds the caller only through weak references, so
 * a launcher that is kept around does not keep the activity alive. The request code is also passed
 * to the screen as the take_type extra. newInstance leaves the fragment reference empty, so
 * launches go through the activity.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dorlenia.quelian.card.CameraActivity3;

import java.lang.ref.WeakReference;

public class CameraLauncher {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    private CameraLauncher(Activity activity) {
        this(activity, null);
    }

    private CameraLauncher(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    public static CameraLauncher newInstance(Activity activity) {
        return new CameraLauncher(activity);
    }

    /**
     * A fragment, when present, is preferred so that the result is delivered to it rather than to
     * the activity.
     */
    public void startCamera(int requestCode) {
        Activity activity = activityRef.get();
        Fragment fragment = fragmentRef.get();
        Intent intent = new Intent(activity, CameraActivity3.class);
        intent.putExtra("take_type", requestCode);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
