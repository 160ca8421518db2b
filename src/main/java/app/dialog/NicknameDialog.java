/*
 * Collects a nickname in a centered, cancelable dialog and passes it to a listener once it passes
 * local checks. Any initial text is shown with the cursor after it, and the field takes focus.
 * Confirm validates the text and dismisses only when it passes; cancel just dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.util2.DensityUtils;
import app.util2.ToastUtils;

import cn.bar.R;

public class NicknameDialog extends BaseDialog implements View.OnClickListener {

    private EditText input;

    private OnNicknameConfirmedListener listener;

    private String initialText;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_nickname;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected void configureWindow(Window window) {
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DensityUtils.dpToPx(280);
        attr.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }

    @Override
    protected int getThemeRes() {
        return R.style.BaseDialogFragment;
    }

    public void setListener(OnNicknameConfirmedListener listener) {
        this.listener = listener;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        input = findView(R.id.nicknameInput);
        findView(R.id.cancelTv).setOnClickListener(this);
        findView(R.id.confirmTv).setOnClickListener(this);

        if (!TextUtils.isEmpty(initialText)) {
            input.setText(initialText);
            // Puts the cursor after the prefilled text, so typing adds to the end instead of
            // inserting at the start.
            input.setSelection(initialText.length());
        }
        input.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirmTv) {
            submitNickname();
        } else if (id == R.id.cancelTv) {
            dismiss();
        }
    }

    private void submitNickname() {
        // Guards against a call before onActivityCreated has looked up the field.
        if (input == null) {
            return;
        }
        // Trimming drops leading and trailing whitespace first, so " Tom " becomes "Tom" and
        // passes, while an entry of only spaces counts as empty.
        String nickname = input.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToastRes(R.string.dialog_name_input_tip);
            return;
        }
        // After trimming only inner spaces remain, so "Tom Lee" is rejected with a toast and the
        // dialog stays open.
        if (nickname.contains(" ")) {
            ToastUtils.showToast("昵称包含不支持的符号或表情");
            return;
        }
        if (listener != null) {
            listener.onNicknameConfirmed(nickname);
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Clears the listener so the dialog keeps no reference to the caller after destruction.
        listener = null;
        super.onDestroy();
    }

    public interface OnNicknameConfirmedListener {
        void onNicknameConfirmed(String nickname);
    }
}
