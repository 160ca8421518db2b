package gift.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorlenia.quelian.entity.ChatReceiveGiftBean;
import com.dorlenia.quelian.entity.DressingCenterEntity;

/**
 * The gift layer of a chat or call screen: a gift's SVGA animation over the screen, and the combo
 * banner of received gifts, which clears itself when no gift follows within COMBO_MILLIS.
 */
public class GiftAnimationView {
    private static final long COMBO_MILLIS = 3000;

    private final Context context;
    private final ViewGroup parent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable comboEnd = this::endCombo;
    private SvgaGiftView svgaView;
    private GiftComboView comboView;
    private String lastSender;

    public GiftAnimationView(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    public void init() {
        comboView = new GiftComboView(context, parent);
        comboView.init();
        comboView.resetViews();
        svgaView = new SvgaGiftView(context, parent);
        svgaView.init();
    }

    /**
     * Plays the animation of a gift or ornament (its material); one without an animation plays
     * nothing.
     */
    public void play(DressingCenterEntity item) {
        if (svgaView != null && item != null && !TextUtils.isEmpty(item.getMaterial())) {
            svgaView.playUrl(item.getMaterial());
        }
    }

    public void show(ChatReceiveGiftBean gift) {
        showGift(gift);
    }

    /**
     * Shows a received gift in the combo banner; the same gift from the same sender counts up.
     */
    public void showGift(ChatReceiveGiftBean gift) {
        if (comboView == null || gift == null) {
            return;
        }
        boolean sameUser = !comboView.isIdle() && TextUtils.equals(lastSender, gift.getUname());
        if (!sameUser || !comboView.isSameGift(gift)) {
            comboView.resetViews();
            sameUser = false;
        }
        comboView.showGift(gift, sameUser);
        lastSender = gift.getUname();
        handler.removeCallbacks(comboEnd);
        handler.postDelayed(comboEnd, COMBO_MILLIS);
    }

    private void endCombo() {
        if (comboView != null) {
            comboView.stopAndReset();
        }
        lastSender = null;
    }

    public void onDetach() {
        handler.removeCallbacks(comboEnd);
        if (comboView != null) comboView.onDetach();
        if (svgaView != null) svgaView.onDetach();
    }

    public void release() {
        handler.removeCallbacks(comboEnd);
        if (comboView != null) comboView.release();
        if (svgaView != null) svgaView.release();
        comboView = null;
        svgaView = null;
    }
}
