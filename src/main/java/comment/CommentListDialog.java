package comment;

import androidx.fragment.app.DialogFragment;

/**
 * The comment list shown over a post; it closes once a comment is being sent.
 */
public class CommentListDialog extends DialogFragment {

    public void dismissList() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void onSend() {
        dismissList();
    }
}
