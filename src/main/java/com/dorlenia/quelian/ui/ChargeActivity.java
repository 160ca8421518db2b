/*
 * Lets the user switch video and voice call availability on or off and, for session users whose
 * sex value is 2, pick a per-minute price for each. loadUserInfo is the one refresh path: it
 * re-reads the profile into userEntity and redraws the switch icons and price labels, and it
 * fetches the price option lists until they are loaded. Each switch or price change is sent to the
 * server first, and only a successful reply triggers loadUserInfo again, so the screen always
 * shows server state. Price dialogs are tagged with a source index that comes back through
 * onPriceSelected to choose the update request.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.ChatPricePickerDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ChatPriceBean;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.session.UserSession;
import app.util2.ToastUtils;

import java.util.List;

/**
 * 收费设置
 */
public class ChargeActivity extends AbsActivity implements ChatPricePickerDialog.OnPriceSelectedListener {

    /**
     * Option lists for the two price pickers, parsed from getChatPriceInfo; they stay null until
     * that reply arrives, and until then the matching dialog will not open.
     */
    private List<ChatPriceBean> videoPrices;
    private List<ChatPriceBean> voicePrices;
    /**
     * Latest profile from the server, null until the first getUserInfo reply; both toggles do
     * nothing while it is null because they need its current flags.
     */
    private UserEntity userEntity;
    private ImageView videoSwitchView;
    private ImageView voiceSwitchView;
    private TextView videoPriceView;
    private TextView voicePriceView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("通话设置");
        videoSwitchView = findViewById(R.id.img_switch_video);
        voiceSwitchView = findViewById(R.id.img_switch_voice);
        videoPriceView = findViewById(R.id.tv_video_price);
        voicePriceView = findViewById(R.id.tv_voice_price);
        bindClickView(videoSwitchView);
        bindClickView(voiceSwitchView);
        bindClickView(videoPriceView);
        bindClickView(voicePriceView);
        loadUserInfo();
    }

    /**
     * Issues two independent requests with no order between their replies: the profile is fetched
     * on every call, the price lists only while videoPrices is still null.
     */
    private void loadUserInfo() {
        HttpUtils.getUserInfo(new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserEntity> entity, String message) {
                userEntity = entity.getData();
                // A flag of 1 shows the on icon and any other value shows off; the toggle methods
                // send the opposite of this same flag.
                videoSwitchView.setImageDrawable(ContextCompat.getDrawable(context,  userEntity.getIsVideo()==1?R.drawable.icon_switch_on:R.drawable.icon_switch_off));
                voiceSwitchView.setImageDrawable(ContextCompat.getDrawable(context,  userEntity.getIsVoice()==1?R.drawable.icon_switch_on:R.drawable.icon_switch_off));

                // Price labels are filled and shown only when the session user's sex value is 2,
                // otherwise hidden; onClick repeats this check so hidden labels can't open a
                // dialog.
                if (UserSession.getInstance().getUser().getSex() == 2) {
                    videoPriceView.setText("" + userEntity.getVideoValue() + "钻石/分钟");
                    voicePriceView.setText("" + userEntity.getVoiceValue() + "钻石/分钟");
                    videoPriceView.setVisibility(View.VISIBLE);
                    voicePriceView.setVisibility(View.VISIBLE);
                } else {
                    videoPriceView.setVisibility(View.GONE);
                    voicePriceView.setVisibility(View.GONE);
                }
            }
        });

        // Once the video list has been parsed, later refreshes after each change skip this
        // request; if the parse left it null, the next call asks again.
        if(videoPrices!=null)return;

        CommonHttp.getChatPriceInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only info[0] is read, as a JSON object holding "videolist" and "voicelist"
                // arrays; a non-zero code or empty info leaves both lists as they were.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    videoPrices = JSON.parseArray(obj.getString("videolist"), ChatPriceBean.class);
                    voicePrices = JSON.parseArray(obj.getString("voicelist"), ChatPriceBean.class);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_switch_video) {
            toggleVideoSwitch();
        } else if (id == R.id.img_switch_voice) {
            toggleVoiceSwitch();
        } else if (id == R.id.tv_video_price) {
            if (UserSession.getInstance().getUser().getSex() == 2) {
                showVideoPriceDialog();
            }
        } else if (id == R.id.tv_voice_price) {
            if (UserSession.getInstance().getUser().getSex() == 2) {
                showVoicePriceDialog();
            }
        }
    }

    private void toggleVideoSwitch() {
        if(userEntity==null){
            return;
        }
        // Sends the inverse of the current flag, e.g. isVideo 1 sends 0 and anything else sends 1;
        // the icon is not changed locally but redrawn by loadUserInfo, and the server message is
        // toasted on success and failure alike.
        CommonHttp.setVideoSwitch(userEntity.getIsVideo()==1?0:1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    loadUserInfo();
                }
                ToastUtils.showToast(msg);
            }
        });
    }
    private void toggleVoiceSwitch() {
        if(userEntity==null){
            return;
        }
        CommonHttp.setVoiceSwitch(userEntity.getIsVoice()==1?0:1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Here only the code is checked before refreshing; the info array is not read.
                if (code == 0) {
                    loadUserInfo();
                }
                ToastUtils.showToast(msg);
            }
        });
    }
    /**
     * Source index 6 is handed back in onPriceSelected and routes the choice to updateVideoPrice;
     * the current price is passed as a string so the dialog can show it.
     */
    private void showVideoPriceDialog() {
        if (videoPrices == null) return;
        ChatPricePickerDialog dialog = new ChatPricePickerDialog();
        dialog.setPriceList(videoPrices);
        dialog.setCurrentCoin("" + userEntity.getVideoValue());
        dialog.setSourceIndex(6);
        dialog.setTitle("视频价格");
        dialog.setPriceListener(this);
        dialog.show(((AbsActivity) context).getSupportFragmentManager(), "MainPriceDialogFragment");
    }

    /**
     * Same as the video dialog but tagged with source index 7, which onPriceSelected routes to
     * updateVoicePrice.
     */
    private void showVoicePriceDialog() {
        if (voicePrices == null) return;
        ChatPricePickerDialog dialog = new ChatPricePickerDialog();
        dialog.setPriceList(voicePrices);
        dialog.setCurrentCoin("" + userEntity.getVoiceValue());
        dialog.setTitle("语音价格");
        dialog.setSourceIndex(7);
        dialog.setPriceListener(this);
        dialog.show(((AbsActivity) context).getSupportFragmentManager(), "MainPriceDialogFragment");
    }

    /**
     * Called by the dialog; any source index other than 6 or 7 is ignored.
     */
    @Override
    public void onPriceSelected(int sourceIndex, ChatPriceBean price) {
        if (sourceIndex == 6) {
            updateVideoPrice(price);
        } else if (sourceIndex == 7) {
            updateVoicePrice(price);
        }
    }

    private void updateVideoPrice(ChatPriceBean bean) {

        // Sends the chosen bean's coin value; the label is not updated until the refresh that
        // follows a successful reply.
        CommonHttp.setVideoPrice(bean.getCoin(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    loadUserInfo();
                }
                ToastUtils.showToast(msg);
            }
        });
    }
    private void updateVoicePrice(ChatPriceBean bean) {

        CommonHttp.setVoicePrice(bean.getCoin(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    loadUserInfo();
                }
                ToastUtils.showToast(msg);
            }
        });
    }
}
