/*
 * Logs in with phone number and password. The login button checks agreedToTerms, where a confirm
 * dialog can tick it and retry. It then requires both fields to be non-empty after trimming and
 * calls HttpUtils.userLogin. The callback saves the user in UserSession and opens sex setup when
 * sex is 0, or the main screen otherwise. Other buttons lead to password recovery, the agreement
 * web pages, or close this screen.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.DialogUtils;
import app.util2.ToastUtils;

import app.session.ApiConfig;
import app.session.UserSession;

import router.Navigator;

public class LoginPassWordActivity extends AbsActivity {
    private EditText phoneInput;
    private ImageView agreeCheckImage;
    private EditText passwordInput;
    /**
     * Starts false and is toggled by the checkbox image; the agreement dialog sets it true before
     * retrying the login.
     */
    private boolean agreedToTerms = false;
    private HttpEntityCallBack<BaseEntity<UserEntity>> loginCallback = new HttpEntityCallBack<BaseEntity<UserEntity>>() {
        @Override
        public Dialog createLoadingDialog() {
            return DialogUtils.createLoadingDialog(context);
        }

        @Override
        public void onSuccess(BaseEntity<UserEntity> entity, String msg) {
            UserEntity user = entity.getData();
            UserSession.getInstance().saveUser(entity.getData());
            if (user.getSex() == 0) {
                user.getIsThird();
                LoginPassWordActivity.this.goToMainAndFinish();
            } else {
                Navigator.startMain(context);
            }

        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }
    };

    private void goToMainAndFinish() {
        Navigator.startLoginSex(context);
        this.finish();
    }

    /**
     * When the dialog is confirmed, the flag is already true, so the recursive call goes straight
     * to validation and recurses at most once.
     */
    private void loginWithPassword() {
        if (!this.agreedToTerms) {
            DialogUtils.showConfirmDialog(this.context, "是否同意用户协议!", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String content) {
                    dialog.dismiss();
                    LoginPassWordActivity.this.agreedToTerms = true;
                    LoginPassWordActivity.this.updateAgreementCheck();
                    LoginPassWordActivity.this.loginWithPassword();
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
                    // An empty password only toasts; unlike an empty phone number, focus is not
                    // moved.
                    ToastUtils.showToast("请输入密码");
                } else {
                    HttpUtils.userLogin(phoneSring, codeString, this.loginCallback);
                }
            }
        }
    }

    private void updateAgreementCheck() {
        this.agreeCheckImage.setImageResource(this.agreedToTerms ? R.mipmap.ic_agree_checked : R.mipmap.ic_agree_unchecked);
    }

    @Override
    protected boolean isFullScreenLayout() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    protected void initView() {
        super.initView();
        this.passwordInput = this.findViewById(R.id.password);
        // imgx only closes this screen, returning to whatever screen opened it.
        this.findViewById(R.id.imgx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPassWordActivity.this.finish();
            }
        });
        this.findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startForgetPassword(LoginPassWordActivity.this.context);
            }
        });
        this.agreeCheckImage = this.findViewById(R.id.image_select);
        this.agreeCheckImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPassWordActivity.this.agreedToTerms = !LoginPassWordActivity.this.agreedToTerms;
                LoginPassWordActivity.this.updateAgreementCheck();
            }
        });
        this.updateAgreementCheck();
        this.passwordInput = this.findViewById(R.id.password);
        this.phoneInput = findViewById(R.id.phone);
        this.bindClickById(R.id.login);
        this.bindClickById(R.id.register);
        this.bindClickById(R.id.forgot_password);
        this.bindClickById(R.id.user_protocol);
        this.bindClickById(R.id.privacy_protocol);
    }

    /**
     * Handles the ids registered through bindClickById; register launches
     * Navigator.startPasswordLogin.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login) {
            this.loginWithPassword();
        } else if (v.getId() == R.id.register) {
            Navigator.startPasswordLogin(this.context);
        } else if (v.getId() == R.id.forgot_password) {
            Navigator.startForgetPassword(this.context);
        } else if (v.getId() == R.id.user_protocol) {
            Navigator.startWeb(this.context, ApiConfig.USER_AGREEMENT_URL);
        } else if (v.getId() == R.id.privacy_protocol) {
            Navigator.startWeb(this.context, ApiConfig.PRIVACY_POLICY_URL);
        }

    }
}
