/*
 * The arguments decide how the dialog opens: the reply target, the emoji panel's height, and
 * whether the panel starts open. The host activity must be an AbsDynamicCommentActivity. The
 * dialog borrows the host's comment panel into faceContainer and sends text through the host's
 * sendComment. On dismiss it empties the container and calls the host's clearCommentDialog.
 * appendInput and deleteInput do nothing until the input view exists.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.dialog.BaseDialog;
import app.util2.ToastUtils;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.dynamic.AbsDynamicCommentActivity;
import com.dorlenia.quelian.entity.DynamicCommentBean;

/**
 * Bottom input for a comment on a post, or a reply to "videoCommnetBean". The emoji panel is the
 * host's (getCommentPanel), shown "videoFaceHeight" high when "videoOpenFace" is set or the face
 * button is tapped; the host's send button and emoji keys reach this dialog.
 */
public class VideoInputDialog extends BaseDialog implements View.OnClickListener {
    private String nickname;
    private String contentHint;
    private EditText input;
    private FrameLayout faceContainer;
    private DynamicCommentBean commentBean;
    /**
     * In pixels, as given in the arguments; 0 when the key is absent.
     */
    private int faceHeight;

    /**
     * Call before the views are made; the hint is used only when a reply target is also in the
     * arguments.
     */
    public void setReplyInfo(String nickname, String contentHint) {
        this.nickname = nickname;
        this.contentHint = contentHint;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_video_input;
    }

    @Override
    protected int getThemeRes() {
        return R.style.runtimeDialog1;
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Adjust-resize keeps the input above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        input = findView(R.id.input);
        faceContainer = findView(R.id.face_container);
        findView(R.id.btn_comment_send).setOnClickListener(this);
        findView(R.id.btn_face).setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            commentBean = args.getParcelable("videoCommnetBean");
            faceHeight = args.getInt("videoFaceHeight");
            // Opening the panel here relies on faceHeight having been read on the line above.
            if (args.getBoolean("videoOpenFace")) {
                showFace();
            }
        }
        if (commentBean != null && contentHint != null) {
            input.setHint(contentHint);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_comment_send) {
            send();
        } else if (v.getId() == R.id.btn_face) {
            // Whether the panel is open is read from the container's children, not from a flag.
            if (faceContainer.getChildCount() > 0) {
                hideFace();
            } else {
                showFace();
            }
        }
    }

    private void showFace() {
        // The panel is one view owned by the host; it is removed from its current parent first
        // because a view can have only one parent.
        View panel = ((AbsDynamicCommentActivity) context).getCommentPanel();
        if (panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        faceContainer.addView(panel);
        // Height in pixels; hideFace sets it back to 0 to collapse the area.
        faceContainer.getLayoutParams().height = faceHeight;
        faceContainer.requestLayout();
    }

    private void hideFace() {
        faceContainer.removeAllViews();
        faceContainer.getLayoutParams().height = 0;
        faceContainer.requestLayout();
    }

    /**
     * An emoji key types its text at the cursor.
     */
    public void appendInput(String content, int emoticonCount) {
        if (input == null) {
            return;
        }
        Editable text = input.getText();
        // With no cursor getSelectionStart returns -1, so the max puts the text at the start.
        text.insert(Math.max(0, input.getSelectionStart()), content);
    }

    public void deleteInput() {
        if (input != null) {
            // A delete key press, so the EditText removes the character before the cursor as the
            // keyboard's delete key would.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    public void hideInput() {
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        // Allowing state loss lets this run even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public void send() {
        // The text is trimmed, so input of only spaces counts as empty and shows the prompt.
        String text = input == null ? "" : input.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.showToast("请输入评论内容");
            return;
        }
        ((AbsDynamicCommentActivity) context).sendComment(text, text, commentBean);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Detaches the borrowed panel so the host can place it again; faceContainer is still null
        // if the dialog closes before onActivityCreated.
        if (faceContainer != null) {
            faceContainer.removeAllViews();
        }
        // Tells the host this dialog is gone, when the host is a comment activity.
        if (context instanceof AbsDynamicCommentActivity) {
            ((AbsDynamicCommentActivity) context).clearCommentDialog();
        }
    }
}
