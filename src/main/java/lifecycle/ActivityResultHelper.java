package lifecycle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * The one callback an activity registers for its result launcher. Each result goes to the
 * callback set at that moment, if any.
 */
public class ActivityResultHelper implements ActivityResultCallback<ActivityResult> {
    private ActivityResultCallback<ActivityResult> callback;

    public void setCallback(ActivityResultCallback<ActivityResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ActivityResultCallback<ActivityResult> current = callback;
        if (current != null) {
            current.onActivityResult(result);
        }
    }
}
