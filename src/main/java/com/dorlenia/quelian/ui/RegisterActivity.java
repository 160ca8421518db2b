/*
 * Registration screen taking a phone number, an SMS code and a password, with an agreement
 * checkbox. Requesting a code sends the phone number to HttpUtils.getCode with the "register"
 * type. On success a Handler ticks a 60-second countdown on the code button, one message a second.
 * Submitting first requires agreement, asking through a confirm dialog if the box is unchecked,
 * then non-empty fields, and then calls userRegister. The returned user is saved to UserSession,
 * and a home screen chosen by the user's sex value opens before this screen finishes. onDestroy
 * removes pending countdown messages so the handler stops updating views.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.auth.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.session.ApiConfig;
import app.session.UserSession;
import app.util2.DialogUtils;
import app.util2.ToastUtils;

import router.Navigator;

public class RegisterActivity extends AbsActivity {
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private TextView codeButton;
    /**
     * Seconds left on the countdown. The handler sets it back to 60 when it reaches zero.
     */
    private int countdown = 60; // second
    private Handler countdownHandler;
    private boolean codeRequested;

    /**
     * An empty phone number refocuses the phone field. Otherwise focus moves to the code field
     * before the request goes out. The button is disabled only after the server accepts, so a
     * failed request leaves it clickable.
     */
    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(R.string.phone_input_empty);
            phoneInput.requestFocus();
            return;
        }
        codeInput.requestFocus();
        codeRequested = true;
        HttpUtils.getCode(phone, "register", new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> obj, String msg) {
                if (codeButton != null) {
                    codeButton.setEnabled(false);
                }
                if (countdownHandler != null) {
                    // Clearing queued messages before sending keeps a second success from starting
                    // a second chain, which would make the countdown tick twice a second.
                    countdownHandler.removeMessages(0);
                    countdownHandler.sendEmptyMessage(0);
                }
                ToastUtils.showToast(msg);
            }
        });
    }

    private boolean agreed = false;
    private ImageView agreeIcon;


    /**
     * Relies on agreeIcon, which initView binds before its first call.
     */
    private void updateAgreeIcon() {
        agreeIcon.setImageResource(agreed ? R.mipmap.ic_agree_checked : R.mipmap.ic_agree_unchecked);
    }

    /**
     * With the box unchecked, a confirm dialog asks first; confirming ticks the box and calls
     * register again, which then reaches the field checks. Cancelling sends nothing and leaves the
     * box unchecked.
     */
    private void register() {
        if (!agreed) {
            DialogUtils.showConfirmDialog(context, "是否同意用户协议!", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String text) {
                    dialog.dismiss();
                    agreed = true;
                    updateAgreeIcon();
                    register();
                }
            });
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(R.string.phone_input_empty);
            phoneInput.requestFocus();
            return;
        }
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastRes(R.string.code_input_empty);
            codeInput.requestFocus();
            return;
        }
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            passwordInput.requestFocus();
            return;
        }
        HttpUtils.userRegister(phone, code, password, new HttpEntityCallBack<BaseEntity<UserEntity>>() {

            // The callback itself shows a loading dialog from createLoadingDialog for the length
            // of the request.
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createLoadingDialog(context);
            }

            @Override
            public void onSuccess(BaseEntity<UserEntity> obj, String msg) {
                // Assumes getData() is not null. A sex value of 0 opens openSexZeroHome, and any
                // other value, such as 1 or 2, opens openSexOneHome.
                UserSession.getInstance().saveUser(obj.getData());

                if (obj.getData().getSex() == 0) {
                    Navigator.openSexZeroHome(context);
                    finish();
                } else {
                    Navigator.openSexOneHome(context);
                    finish();
                }
            }
        });


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        phoneInput = findViewById(R.id.phone_input);
        passwordInput = findViewById(R.id.password_input);
        codeInput = findViewById(R.id.code_input);
        codeButton = findViewById(R.id.code_next);
        bindClickById(R.id.code_next);
        bindClickById(R.id.submit_button);
        // Each message takes one from the counter. The first message takes 60 to 59, shows "59s"
        // and schedules the next in 1000 ms. The message that brings it to 0 changes the text,
        // resets the counter to 60 and enables the button, so a full run shows 59s down to 1s.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdown--;
                if (countdown > 0) {
                    codeButton.setText(countdown + "s");
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    codeButton.setText("重新获取");
                    countdown = 60;
                    if (codeButton != null) {
                        codeButton.setEnabled(true);
                    }
                }

            }
        };
        bindClickById(R.id.rule_text);
        bindClickById(R.id.privacy_agreement);
        agreeIcon = findViewById(R.id.rule_icon);
        // Tapping the icon toggles agreement. The two texts bound above open the agreement pages
        // in onClick.
        agreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                updateAgreeIcon();
            }
        });
        updateAgreeIcon();

    }

    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * super.onClick runs first so the base class still handles its own views.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.code_next) {
            requestVerifyCode();
        } else if (id == R.id.submit_button) {
            register();
        } else if (id == R.id.rule_text) {
            Navigator.openWebPage(context, ApiConfig.USER_AGREEMENT_URL);
        } else if (id == R.id.privacy_agreement) {
            Navigator.openWebPage(context, ApiConfig.PRIVACY_POLICY_URL);
        }
    }
}
