/*
 * Sets or clears a gesture-pattern lock kept in SharedPrefs. The "open" extra picks the mode. In
 * setting mode the pattern must be drawn twice the same way, after which "Adolescent" is set true
 * and the pattern is stored under "locus_password". Otherwise the drawn pattern is checked against
 * the stored one, and a match clears both values and closes the screen. LocusPassWordView reports
 * each finished pattern to one listener that branches on the mode.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.TextView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.views.view.LocusPassWordView;

import app.util2.SharedPrefs;
import app.util2.ToastUtils;

public class LocusPassWordActivity extends AbsActivity {
    private LocusPassWordView  passwordView;
    /**
     * Read from the intent in initView. It defaults to false, meaning verify and disable.
     */
    private boolean isSettingMode;
    /**
     * Holds the first drawing in setting mode. Null means the next completed pattern is the first
     * entry.
     */
    private String firstPassword;
    @Override
    protected void initView() {
        super.initView();
        isSettingMode = getIntent().getBooleanExtra("open",false);
        setTitleText(isSettingMode ? "设置手势密码":"关闭青少年模式");
        this.passwordView = findViewById(R.id.passwordView);
        TextView resetBtn = findViewById(R.id.reset);
       // Only setting mode can start over, since verification has no first entry to forget.
       if (isSettingMode){
           resetBtn.setVisibility(View.VISIBLE);
           resetBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   passwordView.clearPassword();
                   firstPassword = null;
                   ToastUtils.showToast("请输入密码");
               }
           });
       }else {
           resetBtn.setVisibility(View.GONE);
       }
        passwordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                if (!isSettingMode){
                    //校验密码
                    String sp = SharedPrefs.getInstance().getString("locus_password");
                    // A missing stored pattern never matches, because equals returns false for
                    // null.
                    if (password.equals(sp)){
                        //密码清空
                        SharedPrefs.getInstance().putString("locus_password","");
                        //开关关闭
                        SharedPrefs.getInstance().putBoolean("Adolescent",false);
                        finish();
                    }else {
                        passwordView.clearPassword();
                        ToastUtils.showToast("密码不正确！");
                    }
                    // Verification never falls through into the setting logic below.
                    return;
                }
                // Example: drawing A then A stores A. Drawing A then B clears the view but keeps
                // A, so each later drawing is compared with A until one matches or reset is
                // pressed.
                if (firstPassword == null){
                    firstPassword = password;
                    passwordView.clearPassword();
                    ToastUtils.showToast("请再输入密码");
                    return;
                }
                if (password.equals(firstPassword)){
                    ToastUtils.showToast("设置成功");
                    // The flag and the pattern are written together, so verification later has a
                    // pattern to compare against.
                    SharedPrefs.getInstance().putBoolean("Adolescent",true);
                    SharedPrefs.getInstance().putString("locus_password",password);
                    finish();
                }else {
                    passwordView.clearPassword();
                    ToastUtils.showToast("两次密码不一致！");
                }
            }
        });

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_locus_password;
    }
}
