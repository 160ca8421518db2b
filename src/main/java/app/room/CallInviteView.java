/*
 * Shows an incoming call invitation with the caller's avatar, nickname, description and value, and
 * turns button taps and a 60-second timeout into the events "cancel", "accept" and "time_end"
 * dispatched to its host. An alarm sound starts when the views are set up unless the
 * "chatMusicClose" preference is true. onDetach stops that sound and cancels any pending timeout.
 * The host calls bind and setCallType to fill the view and startTimeout to arm the timeout.
 */
package app.room;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.UserEntity;

import app.util2.AlarmPlayer;
import app.util2.FormatUtils;
import app.util2.SharedPrefs;
import app.util2.StringResources;

import app.image.ImageLoader;

import ui.base.BaseView;

public class CallInviteView extends BaseView {

    protected Handler timeoutHandler;

    private ImageView avatarView;
    private TextView nicknameText;
    private TextView descText;
    private TextView valueText;
    private UserEntity caller;
    private AlarmPlayer player;

    public CallInviteView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initViews() {
        avatarView = findView(R.id.iv_avatar);
        nicknameText = findView(R.id.tv_nickname);
        descText = findView(R.id.tv_desc);

        setClickListenerById(R.id.btn_cancel);
        setClickListenerById(R.id.btn_accept);

        valueText = findView(R.id.tv_value);

        boolean isClose = SharedPrefs.getInstance().getBoolean("chatMusicClose");
        if(!isClose) {
            // The player is kept so onDetach can stop it; it stays null when the sound is turned
            // off.
            player = new AlarmPlayer();
            player.play(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelTimeout();
        if(player!=null){
            player.stop();
            player=null;
        }
    }

    @Override
    protected void onSubClick(int id) {
        super.onSubClick(id);
        if (id == R.id.btn_cancel) {
            dispatchEvent("cancel", null);
        } else if (id == R.id.btn_accept) {
            dispatchEvent("accept", null);
        }
    }

    /**
     * Tags use the same names as the dispatched events; any other tag changes nothing.
     */
    public void setButtonClickable(String tag, boolean state) {
        if (tag.equals("cancel")) {
            findView(R.id.btn_cancel).setClickable(state);
        } else if (tag.equals("accept")) {
            findView(R.id.btn_accept).setClickable(state);
        }
    }

    /**
     * Type 1 selects the video icon and any other value the voice icon; the accept button is made
     * visible in both cases.
     */
    public void setCallType(int type){
        findView(R.id.btn_accept).setVisibility(View.VISIBLE);
        ImageView imgIcon = findView(R.id.img_icon);
        if(type==1){
            imgIcon.setImageResource(R.drawable.call_in_video);
        }else{
            imgIcon.setImageResource(R.drawable.call_in_voice);
        }
    }

    public void bind(int type, String desc, UserEntity caller) {
        this.caller = caller;
        this.descText.setText(desc);
        ImageLoader.loadCircleImage(context,caller.getAvatar(),avatarView);
        this.nicknameText.setText(caller.getUserNickname());
        // Type follows setCallType: 1 shows the caller's video value and anything else the voice
        // value, both formatted into the same string resource with a fixed unit suffix.
        if(type==1){
            valueText.setText(String.format(StringResources.getString(R.string.string_user_info_value),FormatUtils.concat(""+caller.getVideoValue(),"钻石")));
        }else{
            valueText.setText(String.format(StringResources.getString(R.string.string_user_info_value),FormatUtils.concat(""+caller.getVoiceValue(),"钻石")));
        }
    }

    /**
     * Posts timeoutTask to run after 1000 * 60 = 60000 ms on the looper of the thread that created
     * the handler. Calling this again before the task runs queues a second run instead of
     * restarting the wait.
     */
    public void startTimeout() {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        timeoutHandler.postDelayed(timeoutTask, 1000 * 60);
    }

    /**
     * removeCallbacks drops every pending run of timeoutTask, and clearing the handler makes the
     * next startTimeout create a fresh one.
     */
    public void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
            timeoutHandler = null;
        }
    }


    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            dispatchEvent("time_end", null);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_room_invite_in;
    }
}
