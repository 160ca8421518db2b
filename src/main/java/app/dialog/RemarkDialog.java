/*
 * Lets the user set a remark for another user and submits it to the server. The target user id
 * must be passed in the arguments under "uid". The dialog is not cancelable, so it closes through
 * the close icon or when the success callback runs, and only that callback dismisses it after a
 * submit.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.util2.DensityUtils;
import app.util2.ToastUtils;

import cn.bar.R;

import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

public class RemarkDialog extends BaseDialog implements View.OnClickListener {

    private String userId;

    private EditText remarkInput;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_remark;
    }

    @Override
    protected boolean isCancelableDialog() {
        return false;
    }

    @Override
    protected void configureWindow(Window window) {
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DensityUtils.dpToPx(300);
        attr.height = DensityUtils.dpToPx(150);
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }

    @Override
    protected int getThemeRes() {
        return R.style.BaseDialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must not be null here, so the dialog has to be created with an arguments
        // bundle.
        userId = getArguments().getString("uid");
        // The remark field reuses the nicknameInput id from this layout.
        remarkInput = findView(R.id.nicknameInput);
        findView(R.id.submitTv).setOnClickListener(this);
        findView(R.id.closeIv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIv) {
            dismiss();
        } else if (id == R.id.submitTv) {
            String remark = remarkInput.getText().toString();
            // The text is not trimmed, so input of only whitespace passes this check and is sent.
            if (remark.isEmpty()) {
                ToastUtils.showToast("请输入昵称");
            } else {
                HttpUtils.setUserRemark(userId, remark, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> result, String msg) {
                        // Shows the server's message, then closes the dialog.
                        ToastUtils.showToast(msg);
                        dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the inherited context reference on destruction.
        context = null;
        super.onDestroy();
    }

}
