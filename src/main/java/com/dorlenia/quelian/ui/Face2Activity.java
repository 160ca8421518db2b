/*
 * Runs face verification for a user whose real-name record is already on file. loadAuthInfo
 * fetches that record into cardInfo. The button then takes the name and ID number from cardInfo,
 * adds the device meta info from ZIMFacade, and asks for a certify id. It starts ZIMFacade
 * verification with that id and afterwards shows the face status returned by the server. The
 * button does nothing until cardInfo has arrived.
 */
package com.dorlenia.quelian.ui;

import android.text.TextUtils;
import android.view.View;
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

import app.util2.ToastUtils;

import callback.ResultCallback2;

public class Face2Activity extends AbsActivity {

    /**
     * Device meta info from ZIMFacade. It is read once in initView, right after install, and sent
     * with every certify-id request.
     */
    private String metaInfo;
    private CardEntity cardInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face2;
    }

    private void loadAuthInfo() {
        HttpUtils.getAuthInfo(new HttpEntityCallBack<BaseEntity<CardEntity>>() {
            @Override
            public void onSuccess(BaseEntity<CardEntity> baseEntity, String msg) {
                cardInfo = baseEntity.getData();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("人脸认证");
        // ZIMFacade.install runs before getMetaInfos and before any later verify call, so it comes
        // first in initView.
        ZIMFacade.install(this);
        metaInfo = ZIMFacade.getMetaInfos(this);
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cardInfo is set only in the onSuccess of loadAuthInfo. A tap while that request
                // is still running, or after it has failed, is therefore ignored silently.
                if (cardInfo == null) {
                    return;
                }
                String idcardNumber = cardInfo.getCerNo();
                if (TextUtils.isEmpty(idcardNumber)) {
                    ToastUtils.showToast("请实名认证后进行人脸认证！");
                    return;
                }
                CommonHttp.getCertifyId(cardInfo.getName(), idcardNumber, metaInfo, new ResultCallback2<String>() {
                    @Override
                    public void onResult(final String certifyId) {
                        // A null certifyId from getCertifyId means no id was obtained, so
                        // verification is not started.
                        if (certifyId == null) {
                            return;
                        }
                        ZIMFacade zimFacade = ZIMFacadeBuilder.create(Face2Activity.this);
                        zimFacade.verify(certifyId, true, new ZIMCallback() {
                            @Override
                            public boolean response(ZIMResponse zimResponse) {
                                if (zimResponse != null) {
                                    // Only a response code of 1000 shows the success toast, sets
                                    // result 1001 and finishes. A null response or any other code
                                    // leaves the screen open.
                                    if (1000 == zimResponse.code) {
                                        Toast.makeText(getApplicationContext(), "认证成功", Toast.LENGTH_LONG).show();
                                        setResult(1001);
                                        finish();
                                    }
                                }
                                // The face-status query runs after every response, including null
                                // and non-1000 ones, and toasts any non-null message it returns.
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
        // Called after the button listener is set. A tap before this request completes hits the
        // null check on cardInfo.
        loadAuthInfo();
    }

}
