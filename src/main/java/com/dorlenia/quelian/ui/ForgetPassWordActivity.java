/*
 * Resets a forgotten password using a verification code sent to a phone. sendCode asks for a code
 * for the entered phone. Once the server accepts, it disables the send button and starts a
 * countdown on countdownHandler, which re-posts itself every second and re-enables the button at
 * zero. submitReset checks phone, code, password and confirmation in that order, sends them to
 * forgetPassword, and closes the screen on success. Both are reached through onClick, after
 * initView registers the two buttons with bindClickById.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.DialogUtils;
import app.util2.ToastUtils;

public class ForgetPassWordActivity extends AbsActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText codeEdit;

    private TextView sendCodeButton;
    /**
     * Created in initView. onDestroy clears its queue so no countdown tick runs after the screen
     * is gone.
     */
    private Handler countdownHandler;
    /**
     * Seconds left before another code can be requested. It is decremented before being shown, so
     * the first label is 59s, and it is set back to 60 when the countdown ends.
     */
    private int countdownSeconds = 60;
    private boolean codeRequested;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    private void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(R.string.phone_empty);
            phoneEdit.requestFocus();
            return;
        }
        // Focus moves to the code field and the flag is set before the request goes out, so both
        // happen even if the request fails.
        codeEdit.requestFocus();
        codeRequested = true;
        HttpUtils.getCode(phone, "verify", new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> baseEntity, String msg) {
                if (sendCodeButton != null) {
                    // The button is disabled only after the server accepts. A failed request
                    // leaves it enabled so the user can try again.
                    sendCodeButton.setEnabled(false);
                }
                if (countdownHandler != null) {
                    // Removing pending messages first keeps a single countdown chain running. A
                    // second chain would step the counter twice per second.
                    countdownHandler.removeMessages(0);
                    countdownHandler.sendEmptyMessage(0);
                }
                ToastUtils.showToast(msg);
            }
        });
    }

    private void submitReset() {
        String phone = phoneEdit.getText().toString().trim();
        // Each check focuses the first empty field and returns. For example, a blank code together
        // with a blank password reports only the code.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(R.string.phone_empty);
            phoneEdit.requestFocus();
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastRes(R.string.code_empty);
            codeEdit.requestFocus();
            return;
        }
        String newPass = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            ToastUtils.showToast("请输入密码");
            passwordEdit.requestFocus();
            return;
        }
        String newPass2 = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPass2)) {
            ToastUtils.showToast("请再次输入密码");
            confirmPasswordEdit.requestFocus();
            return;
        }
        HttpUtils.forgetPassword(phone, code, newPass, newPass2, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createLoadingDialog(context);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(BaseEntity<EmptyEntity> baseEntity, String msg) {
                ToastUtils.showToast(msg);
                // The screen closes only on success. On error it stays open with all the entered
                // values.
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        phoneEdit = findViewById(R.id.edittext);
        passwordEdit = findViewById(R.id.password_edittext);
        confirmPasswordEdit = findViewById(R.id.confirm_password_edittext);
        codeEdit = findViewById(R.id.code_edittext);
        sendCodeButton = findViewById(R.id.send_code_btn);

        bindClickById(R.id.send_code_btn);
        bindClickById(R.id.submit_btn);
        // counts down once per second until the code can be requested again
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Traced from 60: the first message makes it 59, shows "59s" and posts the next
                // message 1000 ms later. The message that takes 1 down to 0 sets the retry label,
                // restores 60 and re-enables the button.
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    sendCodeButton.setText(countdownSeconds + "s");
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    sendCodeButton.setText("重新获取");
                    countdownSeconds = 60;
                    if (sendCodeButton != null) {
                        sendCodeButton.setEnabled(true);
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            // Passing null removes every pending message, which stops the countdown chain from
            // touching sendCodeButton after the activity is gone.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Then the id chooses between sending a code and
        // submitting the reset.
        super.onClick(v);
        if (v.getId() == R.id.send_code_btn) {
            sendCode();
        } else if (v.getId() == R.id.submit_btn) {
            submitReset();
        }
    }

}
