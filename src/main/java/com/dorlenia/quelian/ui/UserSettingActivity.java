/*
 * Shows the signed-in user's profile as a list of editable rows, plus avatar, voice signature and
 * text signature entries, and sends each edit to the server. Row values come from the UserSession
 * user, and each row's click opens a picker or editor dialog. The dialog's result is wrapped in a
 * one-key JSON object and passed to submitProfileUpdate, which on success shows the server message
 * and calls refreshUserInfo to rebuild the list. loadProfileOptions fills the province, occupation
 * and marriage lists that the location, occupation and marriage pickers read, so those pickers get
 * their choices from that reply. A new avatar goes through image pick, upload, and then the same
 * update call.
 */
package com.dorlenia.quelian.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.NicknameDialog;
import app.dialog.TwoLevelPickerDialog;
import app.dialog.VoiceSignatureDialog;
import app.dialog.WheelPickerDialog;

import app.session.UserSession;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.SetProfileProvinceBean;
import com.dorlenia.quelian.entity.SetProfileZhiyeBean;
import com.dorlenia.quelian.entity.SettingEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;

import router.Navigator;

import util.ActivityResultHelper;
import app.util2.CameraLauncher;
import app.util2.DialogUtils;
import app.util2.ToastUtils;

import app.adapter.PlainSettingAdapter;

import app.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.listener.ImagePickCallback;
import app.listener.OnItemClickListener;
import app.listener.IntentResultCallback;
import callback.ResultCallback2;

import callback.ActionCallback;

/**
 * 编辑资料
 */
public class UserSettingActivity extends AbsActivity {
    private ImageView avatarView;
    private TextView idText;
    private TextView voiceStatusText;
    private TextView signatureText;
    private View signatureRow;
    private PlainSettingAdapter settingAdapter;

    private RecyclerView recyclerView;
    /**
     * Parsed from the "provinces" array of the basic-data reply in loadProfileOptions; it stays
     * null until that reply arrives and is read by showLocationPicker.
     */
    private List<SetProfileProvinceBean> provinceOptions;
    /**
     * Parsed from the "occupation" array of the basic-data reply and read by showOccupationPicker.
     */
    private List<SetProfileZhiyeBean> occupationOptions;
    /**
     * Parsed from the "marriage" string array of the basic-data reply and used as the wheel items
     * in showMarriagePicker.
     */
    private List<String> marriageOptions;

    /**
     * Created on the first chooseAvatar call and reused for every later camera or gallery pick.
     */
    private ImagePickCallback imageSelectCallback;


    /**
     * Builds the seven editable rows from the UserSession user; each row holds a label, the
     * current value and a listener that opens that field's editor, and the position argument is
     * ignored. It also writes the ID and signature text views as a side effect, so calling it
     * refreshes the header too.
     */
    private List<SettingEntity> buildSettingItems() {
        UserEntity user = UserSession.getInstance().getUser();
        idText.setText("ID:" + user.getVid());
        signatureText.setText(user.getSignature());

        List<SettingEntity> settingList = new ArrayList<>();

        settingList.add(new SettingEntity("昵称", user.getUserNickname(), new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity bean, int position) {
                showNicknameEditor();
            }
        }));
        // The int age is concatenated with "" to give the row text, e.g. 25 becomes "25".
        settingList.add(new SettingEntity("年龄", user.getAge() + "", new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity bean, int position) {
                showAgePicker();
            }
        }));
        settingList.add(new SettingEntity("城市", user.getCity(), new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity bean, int position) {
                showLocationPicker();
            }
        }));
        settingList.add(new SettingEntity("职业", user.getOccupation(), new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity bean, int position) {
                showOccupationPicker();
            }
        }));
        settingList.add(new SettingEntity("感情", user.getMarriage(), new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity bean, int position) {
                showMarriagePicker();
            }
        }));
        settingList.add(new SettingEntity("身高", user.getHeight(), new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity bean, int position) {
                showHeightPicker();
            }
        }));
        settingList.add(new SettingEntity("体重", user.getWeight(), new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity bean, int position) {
                showWeightPicker();
            }
        }));
        return settingList;
    }

    /**
     * Starts two independent requests whose replies can arrive in either order: one for the picker
     * option lists and one for the user info that drives the voice status and signature text.
     */
    private void loadProfileOptions() {
        CommonHttp.getUserBasicData(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a reply with code 0 and at least one info string is used, and only info[0]
                // is parsed; any other reply leaves the three option lists as they were.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    provinceOptions = JSON.parseArray(obj.getString("provinces"), SetProfileProvinceBean.class);
                    occupationOptions = JSON.parseArray(obj.getString("occupation"), SetProfileZhiyeBean.class);
                    marriageOptions = JSON.parseArray(obj.getString("marriage"), String.class);
                }
            }
        });
        // The voice status text is changed to "已上传" only when the returned voice signature is
        // non-empty; otherwise it keeps whatever it showed before.
        HttpUtils.getUserInfo(new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserEntity> entity, String msg) {
                UserEntity user = entity.getData();
                if (user.getVoiceSignature() != null && !user.getVoiceSignature().isEmpty()) {
                    voiceStatusText.setText("已上传");
                }
                signatureText.setText(user.getSignature());
            }
        });
    }

    /**
     * The rows are rebuilt from the UserSession user, not from this response; only the avatar URL
     * is taken from the response itself.
     */
    private void refreshUserInfo() {
        HttpUtils.getUserInfo(new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserEntity> entity, String msg) {
                // The data is replaced without notifying, so the explicit notifyDataSetChanged on
                // the next line is what redraws the list.
                settingAdapter.replaceDataWithoutNotify(buildSettingItems());
                settingAdapter.notifyDataSetChanged();
                String url = entity.getData().getAvatar();
                // A value that is not an absolute http(s) URL, such as a bare path, is not loaded
                // and the current image stays.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    ImageLoader.load(context, url, avatarView);
                }
            }
        });
    }

    /**
     * 编辑年龄
     */
    private void showAgePicker() {
        // Offers ages 18 to 120 inclusive, which is 103 entries, and preselects the user's current
        // age.
        UserEntity user = UserSession.getInstance().getUser();
        WheelPickerDialog picker = new WheelPickerDialog();
        picker.setTitleResId(R.string.set_profile_age);
        List<String> ages = new ArrayList<>();
        for (int i = 18; i <= 120; i++) {
            ages.add(String.valueOf(i));
        }
        picker.setItems(ages);
        // The picked string is sent as the "age" field, e.g. picking "30" submits {"age":"30"}.
        picker.setListener(new WheelPickerDialog.OnItemPickedListener() {
            @Override
            public void onItemPicked(String value) {
                JSONObject param = new JSONObject();
                param.put("age", value);
                submitProfileUpdate(param);
            }
        });
        picker.setSelectedItem("" + user.getAge());
        // This tag is shared by every single-wheel picker on this screen.
        picker.show(getSupportFragmentManager(), "SetProfileDialogFragment1");
    }

    /**
     * Two-level picker whose first level is the province and second the city; a pick sends both
     * the "province" and "city" keys in one update.
     */
    private void showLocationPicker() {
        TwoLevelPickerDialog dialog = new TwoLevelPickerDialog();
        dialog.setTitleResId(R.string.set_profile_location);
        dialog.setListener(new TwoLevelPickerDialog.OnOptionsPickedListener() {
            @Override
            public void onOptionsPicked(String option1, String option2) {
                JSONObject param = new JSONObject();
                param.put("province", option1);
                param.put("city", option2);
                submitProfileUpdate(param);
            }
        });
        dialog.setOptions(provinceOptions);
        UserEntity user = UserSession.getInstance().getUser();
        // A level is preselected only when the user already has a non-empty value for it.
        if (!TextUtils.isEmpty(user.getProvince())) {
            dialog.setSelectedOpt1(user.getProvince());
        }
        if (!TextUtils.isEmpty(user.getCity())) {
            dialog.setSelectedOpt2(user.getCity());
        }
        dialog.show(getSupportFragmentManager(), "SetProfileDialogFragment2");
    }

    private void showHeightPicker() {
        WheelPickerDialog picker = new WheelPickerDialog();
        picker.setTitleResId(R.string.set_profile_height);
        List<String> heights = new ArrayList<>();
        // Offers heights 140 to 200 inclusive, which is 61 entries.
        for (int i = 140; i <= 200; i++) {
            heights.add(String.valueOf(i));
        }
        picker.setItems(heights);
        picker.setListener(new WheelPickerDialog.OnItemPickedListener() {
            @Override
            public void onItemPicked(String value) {
                JSONObject param = new JSONObject();
                param.put("height", value);
                submitProfileUpdate(param);
            }
        });
        // The stored height is trimmed so that it can match a wheel item such as "170".
        picker.setSelectedItem(UserSession.getInstance().getUser().getHeight().toString().trim());
        picker.show(getSupportFragmentManager(), "SetProfileDialogFragment1");
    }

    private void showMarriagePicker() {
        UserEntity user = UserSession.getInstance().getUser();
        WheelPickerDialog picker = new WheelPickerDialog();
        picker.setTitleResId(R.string.set_profile_marriage);
        // The items are the server-supplied marriage strings from loadProfileOptions, not a local
        // range.
        picker.setItems(marriageOptions);
        picker.setListener(new WheelPickerDialog.OnItemPickedListener() {
            @Override
            public void onItemPicked(String value) {
                JSONObject param = new JSONObject();
                param.put("marriage", value);
                submitProfileUpdate(param);
            }
        });
        picker.setSelectedItem(user.getMarriage().toString().trim());
        picker.show(getSupportFragmentManager(), "SetProfileDialogFragment1");
    }

    /**
     * Opens the nickname dialog prefilled with the trimmed current nickname and submits the
     * confirmed text as "user_nickname".
     */
    private void showNicknameEditor() {
        UserEntity user = UserSession.getInstance().getUser();
        NicknameDialog dialog = new NicknameDialog();
        dialog.setListener(new NicknameDialog.OnNicknameConfirmedListener() {
            @Override
            public void onNicknameConfirmed(String name) {
                JSONObject param = new JSONObject();
                param.put("user_nickname", name);
                submitProfileUpdate(param);
            }
        });
        dialog.setInitialText(user.getUserNickname().trim());
        dialog.show(getSupportFragmentManager(), "SetProfileNameDialogFragment");
    }

    /**
     * Opens SetSignatureActivity with the current signature in the "tip" extra. When a result
     * comes back, loadProfileOptions runs again, which refreshes the signature text and reloads
     * the option lists.
     */
    private void openSignatureEditor() {
        UserEntity user = UserSession.getInstance().getUser();
        Intent intent = new Intent(context, SetSignatureActivity.class);
        intent.putExtra("tip", user.getSignature());
        ActivityResultHelper.startForResult(this, intent, new IntentResultCallback() {
            @Override
            public void onResult(Intent data) {
                loadProfileOptions();
            }
        });
    }

    /**
     * Every edit on this screen goes through here, with the param holding only the changed keys.
     * On success the server's message is toasted and refreshUserInfo re-reads the user so the rows
     * show the new value.
     */
    private void submitProfileUpdate(JSONObject param) {
        HttpUtils.updateInfo(param, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                ToastUtils.showToast(msg);
                refreshUserInfo();
            }
        });
    }

    private void showWeightPicker() {
        WheelPickerDialog picker = new WheelPickerDialog();
        picker.setTitleResId(R.string.set_profile_weight);
        List<String> weights = new ArrayList<>();
        // Offers weights 70 to 200 inclusive, which is 131 entries.
        for (int i = 70; i <= 200; i++) {
            weights.add(String.valueOf(i));
        }
        picker.setItems(weights);
        picker.setListener(new WheelPickerDialog.OnItemPickedListener() {
            @Override
            public void onItemPicked(String value) {
                JSONObject param = new JSONObject();
                param.put("weight", value);
                submitProfileUpdate(param);
            }
        });
        picker.setSelectedItem(UserSession.getInstance().getUser().getWeight().toString().trim());
        picker.show(getSupportFragmentManager(), "SetProfileDialogFragment1");
    }

    /**
     * Occupation is stored as one string joined by a hyphen, with the first level before it and
     * the second after it.
     */
    private void showOccupationPicker() {
        UserEntity user = UserSession.getInstance().getUser();
        TwoLevelPickerDialog dialog = new TwoLevelPickerDialog();
        dialog.setTitleResId(R.string.set_profile_occupation);
        dialog.setListener(new TwoLevelPickerDialog.OnOptionsPickedListener() {
            @Override
            public void onOptionsPicked(String option1, String option2) {
                JSONObject param = new JSONObject();
                // For example, picking "A" then "B" submits {"occupation":"A-B"}.
                param.put("occupation", option1 + "-" + option2);
                submitProfileUpdate(param);
            }
        });
        dialog.setOptions(occupationOptions);
        String profession = user.getOccupation();
        String occ1 = null;
        String occ2 = null;
        // Splits the stored value back into the two levels for preselection, e.g. "A-B" gives occ1
        // "A" and occ2 "B". A value with no hyphen leaves both null so nothing is preselected, and
        // in "A-B-C" only the first two parts are used.
        if (!TextUtils.isEmpty(profession) && profession.contains("-")) {
            String[] parts = profession.split("-");
            occ1 = parts.length > 0 ? parts[0] : null;
            occ2 = parts.length > 1 ? parts[1] : null;
        }
        if (!TextUtils.isEmpty(occ1)) {
            dialog.setSelectedOpt1(occ1);
        }
        if (!TextUtils.isEmpty(occ2)) {
            dialog.setSelectedOpt2(occ2);
        }
        dialog.show(getSupportFragmentManager(), "SetProfileDialogFragment2");
    }

    /**
     * Binds the views, sets up the settings list and click handlers, then starts
     * loadProfileOptions. The row data itself is filled by refreshUserInfo from onResume.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitleText("编辑资料");
        avatarView = findViewById(R.id.avatar);
        idText = findViewById(R.id.tv_id);
        voiceStatusText = findViewById(R.id.voice_status_tv);
        signatureText = findViewById(R.id.tv_sign);
        signatureRow = findViewById(R.id.signature_row);
        recyclerView = findViewById(R.id.recycclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        settingAdapter = new PlainSettingAdapter(context);
        GridSpacingDecoration decoration = new GridSpacingDecoration(context, 0xf5f5f5, 2, 2);
        decoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(settingAdapter);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAvatar();
            }
        });
        // Opens the voice signature dialog; its callback reloads so that the status text can
        // change to "已上传" after an upload.
        findViewById(R.id.voice_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceSignatureDialog.show(getActivity(), new ActionCallback() {
                    @Override
                    public void onAction(Object... args) {
                        loadProfileOptions();
                    }
                });
            }
        });
        signatureRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignatureEditor();
            }
        });
        loadProfileOptions();
    }


    /**
     * Lets the user choose camera or gallery, then uploads the picked file through an upload
     * strategy from FileUploadManager and submits the resulting remote file name as "avatar".
     */
    public void chooseAvatar() {
        if (imageSelectCallback == null) {
            imageSelectCallback = new ImagePickCallback() {
                @Override
                public void onSuccess(File file) {
                    FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
                        @Override
                        public void onResult(UploadStrategy impl) {
                            // If no upload strategy is available, the picked image is dropped
                            // without any message.
                            if (impl == null) {
                                return;
                            }
                            List<UploadBean> list = new ArrayList<>();
                            list.add(new UploadBean(file, 1));
                            impl.upload(list, true, new UploadCallback() {
                                @Override
                                public void onFinish(List<UploadBean> completedList, boolean success) {
                                    // Only the first completed item's remote name is used; a
                                    // failed or empty upload result leaves the avatar unchanged.
                                    if (success && completedList != null && completedList.size() > 0) {
                                        String url = completedList.get(0).getRemoteFileName();
                                        JSONObject param = new JSONObject();
                                        param.put("avatar", url);
                                        submitProfileUpdate(param);
                                    }
                                }
                            });
                        }
                    });
                }

                // Multi-file results and cancellation are ignored, because this screen picks only
                // one image.
                @Override
                public void onSuccess(List<String> fileList) {

                }

                @Override
                public void onCancel() {

                }
            };
        }
        // resultId is compared with the string resource id of the camera entry, so any other
        // choice opens the gallery.
        DialogUtils.showListDialog(context, new Integer[]{R.string.show_pic_from_camera, R.string.show_pic_from_gallery}, true, new DialogUtils.DialogCallback() {
            @Override
            public void onSelected(String content, int resultId) {
                if (resultId == R.string.show_pic_from_camera) {
                    CameraLauncher.openCamera(getActivity(), imageSelectCallback);
                } else {
                    CameraLauncher.openGallery(getActivity(), imageSelectCallback);
                }
            }
        });
    }

    /**
     * Runs on every return to this screen, including the first start, so the rows and avatar are
     * rebuilt from fresh server data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigator.openVoiceSettings(context);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_setting;
    }
}
