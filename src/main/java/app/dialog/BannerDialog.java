/*
 * Shows a cancelable, centered dialog holding one banner image. Tapping the image opens the
 * banner's URL when the banner is marked as web, then closes the dialog; the "more" view only
 * closes it. showBanner stores the entity in the fragment arguments under "banner", and
 * onActivityCreated reads it back from there. BaseDialog calls the layout, theme, cancel and
 * window hooks from onCreateDialog, which runs before onActivityCreated, so the view already
 * exists when findView is called.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.bar.R;

import app.image.ImageLoader;
import router.Navigator;
import app.util2.DensityUtils;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BannerEntity;

public class BannerDialog extends BaseDialog implements View.OnClickListener {
    private BannerEntity banner;

    public BannerDialog() {
    }

    /**
     * Builds a new instance and shows it through the activity's support FragmentManager, tagged
     * with the simple class name; this is the only shown way the "banner" argument gets set.
     */
    public static void showBanner(AbsActivity activity, BannerEntity bannerEntity) {
        BannerDialog bannerDialog = new BannerDialog();
        Bundle args = new Bundle();
        args.putParcelable("banner", bannerEntity);
        bannerDialog.setArguments(args);
        bannerDialog.show(activity.getSupportFragmentManager(), BannerDialog.class.getSimpleName());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_ad;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width minus 20dp. On a 1080px screen at 3x density that is 1080
        // - 60 = 1020px, leaving a margin on both sides once centered.
        params.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(20);
        params.height = DensityUtils.dp2px(300);
        // 17 is Gravity.CENTER, which combines the vertical and horizontal center flags.
        params.gravity = 17;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = this.getArguments();
        // Reads the arguments and the "banner" entry without null checks, so the dialog must be
        // opened through showBanner.
        this.banner = (BannerEntity)args.getParcelable("banner");
        ImageView image = this.findView(R.id.image);
        ImageLoader.loadImage(this.context, this.banner.getImage(), image);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A non-web banner still closes the dialog on tap but opens nothing.
                if (BannerDialog.this.banner.isWeb()) {
                    Navigator.openWeb(BannerDialog.this.context, BannerDialog.this.banner.getUrl());
                }

                BannerDialog.this.dismiss();
            }
        });
        this.findView(R.id.more).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BannerDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the activity reference held by BaseDialog before the fragment finishes destroying.
        this.context = null;
        super.onDestroy();
    }
}
