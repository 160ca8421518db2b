/*
 * Shows one full-screen ad image. initViews wires the close and action buttons, then loads the
 * image asynchronously and resizes the view to fit it. The close area finishes the hosting
 * context, which must be an AbsActivity. The action button is only active when showClose is true,
 * and it forwards taps to the AdClickListener. onDestroy sets destroyed and drops the listener, so
 * a load that finishes later neither touches the view nor calls out.
 */
package app.dynamic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;

import app.util2.ScreenUtil;
import app.image.ImageLoader;
import app.holder.BaseHolder;

public class AdImagePage extends BaseHolder implements View.OnClickListener {
    private ImageView adImage;
    private String imageUrl;
    private boolean showClose;
    private boolean destroyed;
    private AdClickListener listener;

    public AdImagePage(Context context, ViewGroup parent, String imageUrl, boolean showClose) {
        super(context, parent, imageUrl, showClose);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.page_ad_image;
    }

    @Override
    public void initViews() {
        prepareViews();
        adImage = findViewById(R.id.adImage);
        // 绑定关闭按钮点击事件
        findViewById(R.id.closeContainer).setOnClickListener(this);
        View action = findViewById(R.id.adAction);
        // When showClose is false the button becomes INVISIBLE rather than GONE, so it keeps its
        // space and never gets a click listener.
        if (showClose) {
            action.setOnClickListener(this);
        } else {
            action.setVisibility(View.INVISIBLE);
        }
        // 加载图片
        ImageLoader.loadDrawable(mContext, imageUrl, new ImageLoader.DrawableCallback() {
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoadSuccess(Drawable drawable) {
                if (destroyed) {
                    return;
                }
                if (adImage != null && drawable != null) {
                    int bw = drawable.getIntrinsicWidth();
                    int bh = drawable.getIntrinsicHeight();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adImage.getLayoutParams();
                    int targetHeight = -1;
                    // An image wider than a 9:16 portrait gets a height that keeps its aspect
                    // ratio at screen width. For example, a 1080x1080 image on a 720 px screen
                    // gets 720 / 1080 * 1080 = 720. Taller images keep -1, which is MATCH_PARENT.
                    if (bw / (float) bh > 9.f / 16) {
                        int sw = ScreenUtil.getInstance().getScreenWidth();
                        targetHeight = (int) (sw / (float) bw * bh);
                    }
                    // A layout pass is requested only when the height actually changes.
                    if (targetHeight != layoutParams.height) {
                        layoutParams.height = targetHeight;
                        layoutParams.gravity = Gravity.CENTER;
                        adImage.requestLayout();
                    }
                    adImage.setImageDrawable(drawable);
                }
            }
        });
    }

    @Override
    protected void setArgs(Object... objects) {
        // Expects the URL at index 0 and the flag at index 1, the same order the constructor
        // passes them to the base class.
        imageUrl = (String) objects[0];
        showClose = (boolean) objects[1];
    }

    public void setListener(AdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.adAction) {
            if (listener != null) {
                listener.onAdClicked();
            }
        } else if (id == R.id.closeContainer) {
            ((AbsActivity) mContext).finish();
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        listener = null;
        super.onDestroy();
    }

    public interface AdClickListener {
        void onAdClicked();
    }
}
