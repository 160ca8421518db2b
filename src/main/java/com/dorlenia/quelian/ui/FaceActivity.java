/*
 * Collects a name and ID card number, checks them, and runs face verification through ZIMFacade.
 * If the server already holds both a name and a number, loadAuthInfo fills both fields and makes
 * them non-focusable. Otherwise the user types them. On submit, the fields are checked for
 * emptiness and format, a certify id is requested with the entered values and the device meta
 * info, verification starts, and the server's face status is shown afterwards. The values sent are
 * always read from the text fields, never from cardInfo.
 */
package com.dorlenia.quelian.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bar.R;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CardEntity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.IdCardUtils;
import app.util2.ToastUtils;

import callback.ResultCallback2;

public class FaceActivity extends AbsActivity {

    private String metaInfo;
    private EditText nameEdit;
    private EditText idNumberEdit;
    private TextView submitButton;
    /**
     * Assigned on success and read only inside loadAuthInfo. Submission reads the edit texts
     * instead.
     */
    private CardEntity cardInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face;
    }

    private void loadAuthInfo() {
        HttpUtils.getAuthInfo(new HttpEntityCallBack<BaseEntity<CardEntity>>() {
            @Override
            public void onSuccess(BaseEntity<CardEntity> baseEntity, String msg) {
                cardInfo = baseEntity.getData();
                String name = cardInfo.getName();
                String idcard = cardInfo.getCerNo();
                // The fields are filled and locked only when both values are non-empty. If either
                // one is missing, both fields keep whatever the user has typed.
                if (!TextUtils.isEmpty(idcard) && !TextUtils.isEmpty(name)) {
                    // With focusable set to false, the keyboard cannot edit the pre-filled values,
                    // so the submitted values are the ones from the server record.
                    idNumberEdit.setFocusable(false);
                    nameEdit.setFocusable(false);
                    idNumberEdit.setText(idcard);
                    nameEdit.setText(name);
                }
            }
        });
    }


    @Override
    protected void initView() {
        setTitleText("人脸认证");
        ZIMFacade.install(this);
        metaInfo = ZIMFacade.getMetaInfos(this);
        idNumberEdit = findViewById(R.id.idNumberEditText);
        nameEdit = findViewById(R.id.nameEditText);
        submitButton = findViewById(R.id.btn_verify);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idcardNumber = idNumberEdit.getText().toString();
                String name = nameEdit.getText().toString();
                // The checks run in order: empty name, empty number, name pattern, ID number
                // validity. The first failure shows its toast and stops, so an empty name combined
                // with a bad number reports only the name.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToastRes(R.string.real_name_empty);
                    return;
                }
                if (TextUtils.isEmpty(idcardNumber)) {
                    ToastUtils.showToastRes(R.string.id_card_number_empty);
                    return;
                }
                // IdCardUtils.isValidPattern is applied to the name, and isValidIdCard to the
                // number.
                if (!IdCardUtils.isValidPattern(name)) {
                    ToastUtils.showToast("输入的正确的姓名");
                    return;
                }
                if (!IdCardUtils.isValidIdCard(idcardNumber)) {
                    ToastUtils.showToast("输入的正确的身份证号");
                    return;
                }

                CommonHttp.getCertifyId(name, idcardNumber, metaInfo, new ResultCallback2<String>() {
                    @Override
                    public void onResult(final String certifyId) {
                        // A null certifyId means none was obtained, and verification is not
                        // started.
                        if (certifyId == null) {
                            return;
                        }
                        ZIMFacade zimFacade = ZIMFacadeBuilder.create(FaceActivity.this);
                        zimFacade.verify(certifyId, true, new ZIMCallback() {
                            @Override
                            public boolean response(ZIMResponse zimResponse) {
                                if (zimResponse != null) {
                                    // Code 1000 shows the success toast, sets result 1001,
                                    // finishes, and hides the submit button. Any other code or a
                                    // null response leaves the screen and the button as they were.
                                    if (1000 == zimResponse.code) {
                                        Toast.makeText(getApplicationContext(), "认证成功", Toast.LENGTH_LONG).show();
                                        setResult(1001);
                                        finish();
                                        submitButton.setVisibility(View.GONE);
                                    }
                                }
                                // Runs after every response, whatever the code, and toasts any
                                // non-null status message.
                                CommonHttp.faceStatus(certifyId, new ResultCallback2<String>() {
                                    @Override
                                    public void onResult(String result) {
                                        if (result != null) {
                                            ToastUtils.showToast(result);
                                        }
                                    }
                                });
                                return true;
                            }
                        });
                    }
                });
            }
        });
        // Called last. The fields stay editable until this request succeeds with a complete
        // record.
        loadAuthInfo();
    }

}
