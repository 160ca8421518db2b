/*
 * Collects sex, nickname and birthday for a user whose sex is still 0, then saves them. Male and
 * female taps set selectedSex to 1 or 2 and swap the option images. Next requires a choice and a
 * nickname, posts the fields to HttpUtils.updateInfo, then reloads the user with getUserInfo
 * before opening the main screen. The date picker is limited to birthdays 18 to 73 years before
 * today, and back asks before returning to login.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import app.util2.DialogUtils;
import app.util2.ToastUtils;

import app.session.UserSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginSexActivity extends AbsActivity {
    private DatePicker birthdayPicker;
    /**
     * 0 means nothing chosen and blocks submit; 1 is set by btn_male and 2 by btn_female.
     */
    private int selectedSex = 0;
    private ImageView maleButton;
    private ImageView maleCheck;
    private ImageView femaleCheck;
    private ImageView femaleButton;
    private EditText nicknameInput;

    private void submitProfile() {
        if (this.selectedSex == 0) {
            ToastUtils.showToast("请选择性别");
        } else {
            // The nickname is not trimmed, so text of only spaces counts as non-empty.
            String inputValue = this.nicknameInput.getText().toString();
            if (inputValue.isEmpty()) {
                ToastUtils.showToast("请输入昵称");
            } else {
                JSONObject params = new JSONObject();
                params.put("userNickname", inputValue);
                params.put("sex", this.selectedSex);
                int year = this.birthdayPicker.getYear();
                // DatePicker months are zero-based, so 1 is added to give calendar months 1 to 12.
                int month = this.birthdayPicker.getMonth() + 1;
                int day = this.birthdayPicker.getDayOfMonth();
                // Pads month and day to two digits. For example, year Y, month 3, day 7 becomes
                // "Y-03-07", matching the yyyy-MM-dd form used for the picker range.
                params.put("birthDay", year + "-" + (month < 10 ? "0" + month : month + "") + "-" + (day < 10 ? "0" + day : day + ""));
                HttpUtils.updateInfo(params, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                        // The refreshed entity is not read here; only a successful reload opens
                        // the main screen and finishes this activity.
                        HttpUtils.getUserInfo(new HttpEntityCallBack<BaseEntity<UserEntity>>() {
                            @Override
                            public void onSuccess(BaseEntity<UserEntity> entity, String msg) {
                                Navigator.startMain(LoginSexActivity.this.context);
                                LoginSexActivity.this.finish();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sex_name_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        this.femaleCheck = this.findViewById(R.id.btn_female_img);
        this.maleCheck = this.findViewById(R.id.btn_male_img);
        this.maleButton = this.findViewById(R.id.btn_male_select);
        this.femaleButton = this.findViewById(R.id.btn_female_select);
        this.birthdayPicker = this.findViewById(R.id.datePicker);
        // currentDate has the form yyyy-MM-dd, so substring(0, 4) is the year and substring(4, 10)
        // is "-MM-dd". For year Y, the latest birthday allowed is (Y-18) on today's month and day,
        // and the earliest is (Y-73).
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = df.format(new Date());
        int year = Integer.parseInt(currentDate.substring(0, 4));
        String maxDateString = String.valueOf(year - 18) + currentDate.substring(4, 10);
        String minDateString = String.valueOf(year - 73) + currentDate.substring(4, 10);

        try {
            Date datetime = df.parse(maxDateString);
            Date minDate = df.parse(minDateString);
            this.birthdayPicker.setMaxDate(datetime.getTime());
            this.birthdayPicker.setMinDate(minDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.findViewById(R.id.btn_female).setOnClickListener(this);
        this.findViewById(R.id.btn_male).setOnClickListener(this);
        this.findViewById(R.id.btn_next).setOnClickListener(this);
        // Both check marks start hidden, matching selectedSex 0.
        this.maleCheck.setVisibility(View.GONE);
        this.femaleCheck.setVisibility(View.GONE);
        // Prefills the nickname from the user that the login callback saved before routing here.
        String mNickname = UserSession.getInstance().getUser().getUserNickname();
        this.nicknameInput = this.findViewById(R.id.name);
        this.nicknameInput.setText(mNickname);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back cannot close this screen directly.
        // Confirming opens login and finishes; cancelling leaves the user here.
        DialogUtils.showConfirmDialog(this.context, "未完成注册,是否要退出", new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog, String content) {
                Navigator.startLogin(LoginSexActivity.this.context);
                LoginSexActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            this.submitProfile();
        } else if (id == R.id.btn_female) {
            this.selectedSex = 2;
            this.femaleCheck.setVisibility(View.VISIBLE);
            this.femaleButton.setImageResource(R.mipmap.ic_sex_option_selected);
            this.maleCheck.setVisibility(View.GONE);
            this.maleButton.setImageResource(R.mipmap.ic_sex_option_normal);
        } else if (id == R.id.btn_male) {
            this.selectedSex = 1;
            this.femaleCheck.setVisibility(View.GONE);
            this.femaleButton.setImageResource(R.mipmap.ic_sex_option_normal);
            this.maleCheck.setVisibility(View.VISIBLE);
            this.maleButton.setImageResource(R.mipmap.ic_sex_option_selected);
        }

    }

    @Override
    protected boolean isFullScreenLayout() {
        return true;
    }
}
