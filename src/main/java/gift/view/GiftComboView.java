/*
 * Shows one gift event in a panel and counts repeated sends of the same gift as a combo. For a new
 * gift key, showGift fills in the sender, target, gift image and count, then starts a 300 ms slide
 * of slideView to translation 0. When the slide ends, the hint is shown, and a handler message 200
 * ms later hides it, jumps slideView back to -slideDistance, reveals the combo number and plays a
 * shrinking scale. A repeat of the same key by the same user only raises the counter and replays
 * the scale. idle, shown, currentKey and comboCount are shared between showGift and the reset
 * path, and initViews must run first because the views it finds are used unchecked.
 */
package gift.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bar.R;

import com.dorlenia.quelian.entity.ChatReceiveGiftBean;

import app.util2.DensityUtils;
import app.util2.SpanUtils;

import app.image.ImageLoader;
import app.holder.BaseHolder;

public class GiftComboView extends BaseHolder {

    private Handler handler;
    /**
     * True from initViews or a reset until showGift runs; showGift is the only place that clears
     * it.
     */
    private boolean idle;
    /**
     * Set by the first showGift after a reset, so the panel visibility is changed only once per
     * display cycle.
     */
    private boolean shown;
    /**
     * Key of the gift last shown. A null or empty value makes isSameGift false and makes the next
     * showGift treat its gift as new.
     */
    private String currentKey;
    private View panel;
    private View slideView;
    private View hintView;
    private ImageView avatar;
    private TextView nameText;
    private TextView targetText;
    private ImageView giftImage;
    private TextView descText;
    private TextView countText;
    private TextView comboText;
    private Animation comboAnimation;
    /**
     * Pixels, from 214 dp, that slideView sits to the left when hidden; the slide animator brings
     * it back to 0.
     */
    private int slideDistance;
    /**
     * Number shown in comboText. It is seeded from the gift's combo count for a new gift and
     * incremented by one per repeat.
     */
    private int comboCount;
    private ObjectAnimator slideAnimator;

    public GiftComboView(Context context, ViewGroup parent) {
        super(context, parent);
    }


    /**
     * Drops every queued handler message (a null token matches all), cancels the slide and stops
     * the scale, so no delayed step can run after a reset.
     */
    private void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        if (comboText != null) {
            comboText.clearAnimation();
        }
    }


    @Override
    public void initViews() {
        panel = findView(R.id.item_combo);
        slideView = findView(R.id.slide_view);
        hintView = findView(R.id.hint_view);
        avatar = findView(R.id.avatar);
        nameText = findView(R.id.nickname);
        targetText = findView(R.id.content);
        giftImage = findView(R.id.iv_gift);
        comboText = findView(R.id.iv_combo);
        countText = findView(R.id.gift_count);
        descText = findView(R.id.tv_gift_desc);
        slideDistance = DensityUtils.dp2px(214);
        // Runs 200 ms after the slide ends. comboText gets its text here only if it was hidden,
        // because showGift keeps the text current while it is visible; the scale is cleared first
        // so it restarts from the beginning.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (slideView != null) {
                    slideView.setTranslationX(-slideDistance);
                }
                if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                if (comboText != null) {
                    if (comboText.getVisibility() != View.VISIBLE) {
                        comboText.setVisibility(View.VISIBLE);
                        comboText.setText(SpanUtils.buildLargeNumber(comboCount));
                    }
                }
                if (comboText != null) {
                    comboText.clearAnimation();
                    if (comboAnimation != null) {
                        comboText.startAnimation(comboAnimation);
                    }
                }
            }
        };
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // With a single target value the animator runs from slideView's current translation to 0,
        // so starting it from -slideDistance slides the row into view.
        slideAnimator = ObjectAnimator.ofFloat(slideView, "translationX", new float[]{0});
        slideAnimator.setDuration(300);
        slideAnimator.setInterpolator(interpolator);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hintView != null && hintView.getVisibility() != View.VISIBLE) {
                    hintView.setVisibility(View.VISIBLE);
                }
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }
        });
        // Shrinks the combo number from 1.5x to 0.7x about its bottom-left corner (pivot 0, 1.0 of
        // its own size) over 200 ms.
        comboAnimation = new ScaleAnimation(1.5f, 0.7f, 1.5f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        comboAnimation.setDuration(200);
        comboAnimation.setInterpolator(interpolator);
        idle = true;
    }


    @Override
    public void release() {
        // Resets while handler is still set, so pending messages are removed before the reference
        // is dropped.
        stopAndReset();
        context = null;
        group = null;
        currentKey = null;
        handler = null;
    }


    public void stopAndReset() {
        cancelPending();
        resetViews();
    }


    /**
     * Does not cancel the handler or animators; stopAndReset calls cancelPending first so a
     * pending message cannot re-show comboText after this hides it.
     */
    public void resetViews() {
        if (slideView != null) {
            slideView.setTranslationX(-slideDistance);
        }
        if (comboText != null && comboText.getVisibility() == View.VISIBLE) {
            comboText.setVisibility(View.INVISIBLE);
        }
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.INVISIBLE);
        }
        avatar.setImageDrawable(null);
        giftImage.setImageDrawable(null);
        idle = true;
        shown = false;
        currentKey = null;
    }

    public boolean isIdle() {
        return idle;
    }

    public boolean isSameGift(ChatReceiveGiftBean gift) {
        // False while nothing is shown, because an empty currentKey short-circuits before the key
        // comparison.
        return !TextUtils.isEmpty(currentKey) && currentKey.equals(gift.getKey());
    }

    /**
     * sameUser says the sender matches the previous gift, and a combo step happens only when it is
     * true and the key equals currentKey. Example: a user sends key K with combo count 3. That
     * call sets comboCount to 3 and slides in. A second send of K by the same user raises
     * comboCount to 4, updates the visible text and replays the scale.
     */
    public void showGift(ChatReceiveGiftBean gift, boolean sameUser) {
        idle = false;
        if (!shown) {
            shown = true;
            if (panel != null && panel.getVisibility() != View.VISIBLE) {
                panel.setVisibility(View.VISIBLE);
            }
        }
        boolean sameGift = sameUser;
        if (!sameUser) {
            ImageLoader.loadAvatar(context, gift.getUhead(), avatar);
            nameText.setText(gift.getUname());
            sameGift = false;
        }
        // A new or different key hides the old combo number and restarts the slide, so the number
        // reappears only through the handler after the slide ends.
        if (TextUtils.isEmpty(currentKey) || !currentKey.equals(gift.getKey())) {
            sameGift = false;
            ImageLoader.loadImage(context, gift.getThumb(), giftImage);
            targetText.setText(SpanUtils.buildTitleSpan(gift.getToname()));
            // A count of 5 shows as x5 with the combo description; a count of 1 or less leaves the
            // count blank.
            if (gift.getNums() > 1) {
                countText.setText("x" + gift.getNums());
                descText.setText(R.string.gift_desc_combo);
            } else {
                countText.setText("");
                descText.setText(R.string.gift_desc_single);
            }
            if (comboText != null && comboText.getVisibility() == View.VISIBLE) {
                comboText.setVisibility(View.INVISIBLE);
            }
            if (slideAnimator != null) {
                slideAnimator.start();
            }
        }
        if (sameGift) {
            comboCount++;
        } else {
            comboCount = gift.getLianCount();
        }
        // While comboText is hidden the new count is only stored; the handler writes it when it
        // reveals the view.
        if (comboText != null && comboText.getVisibility() == View.VISIBLE) {
            comboText.setText(SpanUtils.buildLargeNumber(comboCount));
        }
        currentKey = gift.getKey();
        if (sameGift && comboText != null && comboAnimation != null) {
            comboText.startAnimation(comboAnimation);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_gift;
    }
}
