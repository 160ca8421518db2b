/*
 * Toolbar of a room screen that turns button taps into named events for the host and keeps an
 * unread message badge current. The badge starts from ChatManager's count when the views are set
 * up. After that it follows ImUnReadCountEvent posts from the default EventBus, which this view
 * registers with in initViews and leaves in onDetach. The host sets the mute and mic icons through
 * setMuteState and setMicState.
 */
package app.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.event.ImUnReadCountEvent;

import app.chat.ChatManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.base.BaseView;

public class RoomToolbar extends BaseView {

    private ImageView muteIcon;
    private ImageView micIcon;

    private TextView badgeText;

    public RoomToolbar(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initViews() {
        findView(R.id.btn_view_gift).setOnClickListener(this);
        findView(R.id.btn_beauty).setOnClickListener(this);
        findView(R.id.btn_msg).setOnClickListener(this);
        findView(R.id.btn_camera).setOnClickListener(this);
        findView(R.id.btn_exit_end).setOnClickListener(this);

        // The mute button is hidden but keeps its listener, so it sends events again if it is made
        // visible.
        muteIcon = findView(R.id.btn_mute);
        muteIcon.setVisibility(View.GONE);
        muteIcon.setOnClickListener(this);

        micIcon = findView(R.id.btn_view_pack);
        setClickListener(micIcon);

        badgeText = findView(R.id.tv_bage);
        setUnreadCount(ChatManager.getInstance().getUnreadCount());

        EventBus.getDefault().register(this);

        findView(R.id.btn_room_msg).setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Several ids share an event: btn_mute and btn_view_pack both send "muteclick", and btn_msg
     * and btn_room_msg both send "openchatmsg".
     */
    @Override
    protected void onSubClick(int id) {
        super.onSubClick(id);
        if (id == R.id.btn_view_gift) {
            dispatchEvent("opengift", null);
        } else if (id == R.id.btn_beauty) {
            dispatchEvent("openbeauty", null);
        } else if (id == R.id.btn_msg) {
            dispatchEvent("openchatmsg", null);
        } else if (id == R.id.btn_mute) {
            dispatchEvent("muteclick", null);
        } else if (id == R.id.btn_camera) {
            dispatchEvent("switchCamera", null);
        } else if (id == R.id.btn_view_pack) {
            dispatchEvent("muteclick", null);
        } else if (id == R.id.btn_exit_end) {
            dispatchEvent("exit_room_end", null);
        } else if (id == R.id.btn_room_msg) {
            dispatchEvent("openchatmsg", null);
        }
    }

    public void setMuteState(boolean isMute) {
        if (isMute == true) {
            muteIcon.setImageResource(R.drawable.img_gift_pack);
        } else {
            muteIcon.setImageResource(R.drawable.img_gift_pack_nor);
        }
    }

    /**
     * btn_view_pack serves as the mic button here; true shows icon_moff and false shows icon_mon.
     */
    public void setMicState(boolean isMute) {
        if (isMute == true) {
            micIcon.setImageResource(R.drawable.icon_moff);
        } else {
            micIcon.setImageResource(R.drawable.icon_mon);
        }
    }

    /**
     * Only the exact string "0" hides the badge and any other value shows it; INVISIBLE keeps the
     * badge's space in the layout. The text is set in both cases, and nothing happens before
     * initViews has found the badge.
     */
    public void setUnreadCount(String count){
        if(badgeText!=null){
            if("0".equals(count)){
                if(badgeText.getVisibility()==View.VISIBLE){
                    badgeText.setVisibility(View.INVISIBLE);
                }
            }else{
                if(badgeText.getVisibility()!=View.VISIBLE){
                    badgeText.setVisibility(View.VISIBLE);
                }
            }
            badgeText.setText(count);
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Null or empty counts are ignored. Unlike
     * setUnreadCount, a "0" hides the badge without replacing its text, so the old number stays
     * until a nonzero count arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUnReadCountEvent(ImUnReadCountEvent event) {
        String count = event.getUnReadCount();
        if(!TextUtils.isEmpty(count)){
            if(badgeText!=null) {
                if ("0".equals(count)) {
                    if (badgeText.getVisibility() == View.VISIBLE) {
                        badgeText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (badgeText.getVisibility() != View.VISIBLE) {
                        badgeText.setVisibility(View.VISIBLE);
                    }
                    badgeText.setText(count);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_room_tool;
    }
}
