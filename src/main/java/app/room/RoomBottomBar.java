/*
 * Bottom bar of a room screen that shows the current user's avatar and nickname. It turns taps on
 * its gift, charge, exit, mute and gift pack buttons into named events for the host. The host
 * reflects state back through setMute and setGiftPack, which only swap icons.
 */
package app.room;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.UserEntity;

import app.image.ImageLoader;

import ui.base.BaseView;

public class RoomBottomBar extends BaseView {

    private ImageView giftPackIcon;
    private ImageView muteIcon;
    private ImageView avatarView;
    private TextView nicknameView;

    public RoomBottomBar(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initViews() {
        // The gift and charge buttons take this view as their listener directly, while the other
        // three go through setClickListenerById; onSubClick handles all five ids.
        findView(R.id.btn_view_gift).setOnClickListener(this);
        findView(R.id.btn_view_charge).setOnClickListener(this);

        muteIcon = findView(R.id.btn_mute);
        giftPackIcon = findView(R.id.btn_view_pack);
        avatarView = findView(R.id.iv_avatar);
        nicknameView = findView(R.id.tv_nickname);

        setClickListenerById(R.id.btn_exit);
        setClickListenerById(R.id.btn_mute);
        setClickListenerById(R.id.btn_view_pack);
    }

    @Override
    protected void onSubClick(int id) {
        super.onSubClick(id);
        if (id == R.id.btn_view_gift) {
            dispatchEvent("opengift", null);
        } else if (id == R.id.btn_view_charge) {
            dispatchEvent("openCharge", null);
        } else if (id == R.id.btn_exit) {
            dispatchEvent("exit_room", null);
        } else if (id == R.id.btn_mute) {
            dispatchEvent("muteclick", null);
        } else if (id == R.id.btn_view_pack) {
            dispatchEvent("spackclick", null);
        }
    }

    /**
     * true shows the icon_moff image and false shows icon_mon; the tap itself only sends
     * "muteclick" and leaves the icon to this call.
     */
    public void setMute(boolean state) {
        if (state == true) {
            muteIcon.setImageResource(R.drawable.icon_moff);
        } else {
            muteIcon.setImageResource(R.drawable.icon_mon);
        }
    }

    /**
     * true selects img_gift_pack_nor and false selects img_gift_pack.
     */
    public void setGiftPack(boolean isShow) {
        if (isShow == true) {
            giftPackIcon.setImageResource(R.drawable.img_gift_pack_nor);
        } else {
            giftPackIcon.setImageResource(R.drawable.img_gift_pack);
        }
    }

    public void bindUser(UserEntity user) {
        nicknameView.setText(user.getUserNickname());
        ImageLoader.loadImage(context, user.getAvatar(), avatarView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_room_bottom;
    }
}
