/*
 * Runs the main login screen with three ways in: carrier one-tap login through OneKeyLogin,
 * third-party login through ThirdLoginHelper, and phone plus SMS code. Every server login reports
 * to the shared loginCallback, which stores the user in UserSession and then routes. A user whose
 * sex is 0 goes to sex setup, except a third-party account, which first reopens the one-tap page
 * in bind mode. Any other user goes to the main screen. Each entry point requires agreedToTerms,
 * and a Handler runs the 60-second resend countdown on the code button.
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

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.DialogUtils;
import app.util2.OneKeyLogin;
import app.util2.ToastUtils;

import app.chat.ChatManager;

import app.session.ApiConfig;
import app.session.UserSession;

import router.Navigator;

import thirdlogin.ThirdLoginHelper;

public class LoginActivity extends AbsActivity {
    private EditText phoneInput;
    private EditText secondaryInput;
    private ImageView agreeCheckImage;
    private TextView codeButton;
    private EditText passwordInput;
    private Handler countdownHandler;
    private OneKeyLogin authHelper;
    private ThirdLoginHelper thirdPartyLoginHelper;
    /**
     * Seconds left in the resend countdown; handleMessage puts it back to 60 when it reaches zero
     * so the next send starts a full countdown again.
     */
    private int countdownSeconds = 60;
    /**
     * Starts false. The checkbox image toggles it, and confirming the agreement dialog in any
     * login entry point forces it to true.
     */
    private boolean agreedToTerms = false;
    /**
     * Shared by mobile login, one-tap login (aliVerifyLogin) and third-party code login, so all
     * three end in the same routing.
     */
    private HttpEntityCallBack<BaseEntity<UserEntity>> loginCallback = new HttpEntityCallBack<BaseEntity<UserEntity>>() {
        @Override
        public Dialog createLoadingDialog() {
            return DialogUtils.createLoadingDialog(context);
        }

        @Override
        public void onError(int code, String msg) {
            // The one-tap auth page may still be open when the request came from it, so it is
            // closed on error as well as on success.
            super.onError(code, msg);
            if (authHelper != null) {
                authHelper.quitAuthPage();
            }

        }

        @Override
        public void onSuccess(BaseEntity<UserEntity> entity, String msg) {
            if (authHelper != null) {
                authHelper.quitAuthPage();
            }

            UserEntity user = entity.getData();
            // The user is saved before routing so the next screen can read it; LoginSexActivity
            // prefills the nickname from UserSession.getUser().
            UserSession.getInstance().saveUser(entity.getData());
            // Sex 0 is the value LoginSexActivity treats as "not chosen", so such users still need
            // profile setup.
            if (user.getSex() == 0) {
                if (user.getIsThird() == 1) {
                    LoginActivity.this.checkThirdBindThenLogin(user);
                } else {
                    LoginActivity.this.goToMainAndFinish();
                }
            } else {
                Navigator.startMain(context);
            }

        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }
    };
    /**
     * The third-party user whose phone binding is in progress; checkThirdBindThenLogin writes it
     * before reopening the auth page.
     */
    private UserEntity pendingUser;

    @Override
    protected void initView() {
        super.initView();
        // Ends any ChatManager session on entry to the login screen, before a new account signs
        // in.
        ChatManager.getInstance().logout();
        this.thirdPartyLoginHelper = new ThirdLoginHelper();
        this.thirdPartyLoginHelper.init(this);
        // ThirdLoginHelper reports only a code; it is exchanged for a user through
        // v1LoginByThirdOnlyCode and the shared callback.
        this.thirdPartyLoginHelper.setCallback(new ThirdLoginHelper.CodeCallback() {
            @Override
            public void onSuccess(String thirdToken) {
                HttpUtils.v1LoginByThirdOnlyCode(thirdToken, LoginActivity.this.loginCallback);
            }
        });
        this.authHelper = new OneKeyLogin();
        this.authHelper.startLogin(this, new OneKeyLogin.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                // Bind mode is set by checkThirdBindThenLogin. A null token skips binding.
                // Otherwise verifyBindMobile runs, and sex setup opens whether it succeeds or
                // fails.
                if (LoginActivity.this.authHelper.isBindMode()) {
                    LoginActivity.this.authHelper.quitAuthPage();
                    if (token == null) {
                        LoginActivity.this.goToMainAndFinish();
                    } else {
                        HttpUtils.verifyBindMobile(token, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);
                                LoginActivity.this.goToMainAndFinish();
                            }

                            @Override
                            public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                                LoginActivity.this.goToMainAndFinish();
                            }
                        });
                    }
                } else {
                    // In normal mode the carrier token is exchanged for a user session through the
                    // shared loginCallback.
                    HttpUtils.aliVerifyLogin(token, LoginActivity.this.loginCallback);
                }

            }

            @Override
            public void onCancel() {
                // When the auth environment is usable, the phone button stays visible so the user
                // can retry one-tap. Without it the button is hidden, because startOneTapLogin
                // would do nothing.
                if (LoginActivity.this.authHelper.isAuthEnvAvailable()) {
                    LoginActivity.this.findViewById(R.id.login_phone).setVisibility(View.VISIBLE);
                    LoginActivity.this.authHelper.fetchPrivateAlert();
                } else {
                    LoginActivity.this.findViewById(R.id.login_phone).setVisibility(View.GONE);
                }

            }
        });
        // login_wx starts the ThirdLoginHelper flow, while login_phone opens the OneKeyLogin auth
        // page.
        this.findViewById(R.id.login_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.startOneClickLogin();
            }
        });
        this.findViewById(R.id.login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.startOneTapLogin();
            }
        });
        this.findViewById(R.id.login_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startOtherLogin(context);
            }
        });
        this.agreeCheckImage = this.findViewById(R.id.image_select);
        this.agreeCheckImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.agreedToTerms = !LoginActivity.this.agreedToTerms;
                LoginActivity.this.updateAgreementCheck();
            }
        });
        // Sets the checkbox image to match the initial false state.
        this.updateAgreementCheck();
        // secondaryInput holds the R.id.password view, while passwordInput holds R.id.code, the
        // SMS code field that loginWithMobile reads.
        this.secondaryInput = findViewById(R.id.password);
        this.phoneInput = findViewById(R.id.phone);
        this.bindClickById(R.id.login);
        this.bindClickById(R.id.register);
        this.bindClickById(R.id.forgot_password);
        this.bindClickById(R.id.user_protocol);
        this.bindClickById(R.id.privacy_protocol);
        this.passwordInput = this.findViewById(R.id.code);
        this.codeButton = this.findViewById(R.id.btn_get_code);
        this.bindClickById(R.id.btn_get_code);
        // sendVerifyCode posts the first message at once, so the counter drops from 60 to 59 and
        // shows "59s". Each message reschedules itself after 1000 ms until the count reaches 0. At
        // that point the button gets its resend text and is enabled again, about 60 seconds after
        // the send.
        this.countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginActivity.this.countdownSeconds--;
                if (LoginActivity.this.countdownSeconds > 0) {
                    LoginActivity.this.codeButton.setText(LoginActivity.this.countdownSeconds + "s");
                    // onDestroy removes pending messages and nulls this field, so no further tick
                    // is scheduled once it is null.
                    if (LoginActivity.this.countdownHandler != null) {
                        LoginActivity.this.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                    }
                } else {
                    LoginActivity.this.codeButton.setText("重新获取");
                    LoginActivity.this.countdownSeconds = 60;
                    if (LoginActivity.this.codeButton != null) {
                        LoginActivity.this.codeButton.setEnabled(true);
                    }
                }

            }
        };
    }

    /**
     * Reopens the one-tap page with bind mode on, so its onSuccess takes the phone-binding branch.
     * Without a usable auth environment, binding is skipped and sex setup opens directly.
     */
    private void checkThirdBindThenLogin(UserEntity user) {
        pendingUser = user;
        if (authHelper != null && authHelper.isAuthEnvAvailable()) {
            authHelper.setBindMode(true);
            authHelper.startAuthPage();
        } else {
            goToMainAndFinish();
        }
    }

    /**
     * An empty trimmed phone number only toasts and refocuses the field. Otherwise focus moves to
     * the code field and a code is requested with scene "login". Only a successful request
     * disables the button and starts the countdown.
     */
    private void sendVerifyCode() {
        String phoneNumber = this.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToastRes(R.string.phone_input_empty);
            this.phoneInput.requestFocus();
        } else {
            this.passwordInput.requestFocus();
            HttpUtils.getCode(phoneNumber, "login", new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                @Override
                public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                    if (LoginActivity.this.codeButton != null) {
                        LoginActivity.this.codeButton.setEnabled(false);
                    }

                    if (LoginActivity.this.countdownHandler != null) {
                        LoginActivity.this.countdownHandler.sendEmptyMessage(0);
                    }

                    ToastUtils.showToast(msg);
                }
            });
        }
    }

    /**
     * Opens the sex setup screen, then finishes this activity so back does not return to login.
     */
    private void goToMainAndFinish() {
        Navigator.startLoginSex(context);
        this.finish();
    }

    /**
     * Until agreedToTerms is true, this shows a confirm dialog. Confirming sets the flag and calls
     * this method again, which then passes the gate. After that, the phone and code must both be
     * non-empty after trimming before mobileLogin is called.
     */
    private void loginWithMobile() {
        if (!this.agreedToTerms) {
            DialogUtils.showConfirmDialog(this.context, "是否同意用户协议!", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String content) {
                    dialog.dismiss();
                    LoginActivity.this.agreedToTerms = true;
                    LoginActivity.this.updateAgreementCheck();
                    LoginActivity.this.loginWithMobile();
                }
            });
        } else {
            String phoneSring = this.phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneSring)) {
                ToastUtils.showToastRes(R.string.phone_input_empty);
                this.phoneInput.requestFocus();
            } else {
                String codeString = this.passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(codeString)) {
                    ToastUtils.showToastRes(R.string.code_input_empty);
                    this.passwordInput.requestFocus();
                } else {
                    HttpUtils.mobileLogin(phoneSring, codeString, this.loginCallback);
                }
            }
        }
    }

    /**
     * Uses the same agreement gate, then starts ThirdLoginHelper; its result arrives through the
     * CodeCallback registered in initView.
     */
    private void startOneClickLogin() {
        if (!this.agreedToTerms) {
            DialogUtils.showConfirmDialog(this.context, "是否同意用户协议!", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String content) {
                    dialog.dismiss();
                    LoginActivity.this.agreedToTerms = true;
                    LoginActivity.this.updateAgreementCheck();
                    LoginActivity.this.startOneClickLogin();
                }
            });
        } else {
            this.thirdPartyLoginHelper.login();
        }
    }

    private void updateAgreementCheck() {
        this.agreeCheckImage.setImageResource(this.agreedToTerms ? R.mipmap.ic_agree_checked : R.mipmap.ic_agree_unchecked);
    }

    @Override
    protected boolean isFullScreenLayout() {
        return true;
    }

    /**
     * Uses the same agreement gate, then opens the auth page with bind mode off so onSuccess
     * performs a normal login. Nothing happens when the auth environment is unavailable.
     */
    public void startOneTapLogin() {
        if (!this.agreedToTerms) {
            DialogUtils.showConfirmDialog(this.context, "是否同意用户协议!", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String content) {
                    dialog.dismiss();
                    LoginActivity.this.agreedToTerms = true;
                    LoginActivity.this.updateAgreementCheck();
                    LoginActivity.this.startOneTapLogin();
                }
            });
        } else {
            if (this.authHelper != null && this.authHelper.isAuthEnvAvailable()) {
                this.authHelper.setBindMode(false);
                this.authHelper.startAuthPage();
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Handles the views registered through bindClickById. The register id opens
     * Navigator.startPasswordLogin rather than a sign-up flow.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login) {
            this.loginWithMobile();
        } else if (v.getId() == R.id.register) {
            Navigator.startPasswordLogin(this.context);
        } else if (v.getId() == R.id.forgot_password) {
            Navigator.startForgetPassword(this.context);
        } else if (v.getId() == R.id.user_protocol) {
            Navigator.startWeb(this.context, ApiConfig.USER_AGREEMENT_URL);
        } else if (v.getId() == R.id.privacy_protocol) {
            Navigator.startWeb(this.context, ApiConfig.PRIVACY_POLICY_URL);
        } else if (v.getId() == R.id.btn_get_code) {
            this.sendVerifyCode();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both login helpers. Pending countdown ticks are removed and the handler is
        // nulled, which stops any in-flight handleMessage from rescheduling.
        this.authHelper.release();
        if (this.countdownHandler != null) {
            this.countdownHandler.removeCallbacksAndMessages(null);
        }

        this.countdownHandler = null;
        this.thirdPartyLoginHelper.release();
    }
}
