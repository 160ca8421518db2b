/*
 * Serves as the launch entry. An instance started by the launcher into an existing task finishes
 * at once. Otherwise it shows a LaunchGuidePage and picks a route. A logged-in user gets app
 * services initialised and guide pages loaded; when the page reports finishing, routeByLoginState
 * fetches the user. A logged-out user on first launch must accept a privacy alert, which clears
 * "is_fast_tip_init" and opens login. Once that flag is false, each resume scans the clipboard.
 */
package com.dorlenia.quelian.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;

import app.dialog.PrivateAlertDialog;

import com.mobile.auth.R;
import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.PrivateAlert;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.event.LuncherCheakEvent;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.AppInitializer;
import app.util2.AppLogger;
import app.util2.NotificationUtil;
import app.util2.SharedPrefs;
import app.util2.ThreadUtils;

import app.dynamic.LaunchGuidePage;

import org.greenrobot.eventbus.EventBus;

import app.session.UserSession;

import router.Navigator;

import callback.ActionCallback;

public class LuncherActivity extends AbsActivity {
    private LaunchGuidePage splashPage;

    /**
     * A logged-in user is sent to sex setup when sex is 0 and to main otherwise. On error, any
     * code except 1001 still opens main. This activity finishes in every branch.
     */
    private void routeByLoginState() {
        if (UserSession.getInstance().isLoggedIn()) {
            HttpUtils.getUserInfo(new HttpEntityCallBack<BaseEntity<UserEntity>>() {
                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    if (code != 1001) {
                        Navigator.startMain(LuncherActivity.this.context);
                    }

                    LuncherActivity.this.finish();
                }

                @Override
                public void onSuccess(BaseEntity<UserEntity> entity, String msg) {
                    if (entity.getData().getSex() == 0) {
                        Navigator.startLoginSex(LuncherActivity.this.context);
                    } else {
                        Navigator.startMain(LuncherActivity.this.context);
                    }

                    LuncherActivity.this.finish();
                }
            });
        } else {
            this.finish();
        }

    }

    private void initAppServices() {
        AppInitializer.init(AppContext.getInstance());
    }

    /**
     * Defaults to true, so a fresh install counts as pending until the privacy dialog's confirm
     * action stores false.
     */
    private boolean isFirstLaunchTipPending() {
        return SharedPrefs.getInstance().getBooleanWithDefault("is_fast_tip_init", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected boolean isFullScreenLayout() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        NotificationUtil.cancelNotification();
        Intent intent = this.getIntent();
        // When the task already has other activities and this start came from the launcher's MAIN
        // intent, this instance just finishes, leaving the task's current screen in front.
        if (!this.isTaskRoot() && intent != null && intent.hasCategory("android.intent.category.LAUNCHER") && intent.getAction() != null && intent.getAction().equals("android.intent.action.MAIN")) {
            AppLogger.appendLogFile("LAUNCHER-END" + Build.VERSION.SDK_INT);
            this.finish();
        } else {
            this.splashPage = new LaunchGuidePage(this, (ViewGroup) this.findViewById(R.id.container));
            this.splashPage.initView();
            this.splashPage.initData();
            // routeByLoginState runs only when the guide page signals through this callback.
            this.splashPage.setFinishCallback(new ActionCallback() {
                @Override
                public void onAction(Object... args) {
                    LuncherActivity.this.routeByLoginState();
                }
            });
            if (UserSession.getInstance().isLoggedIn()) {
                this.initAppServices();
                this.splashPage.loadGuidePages();
            } else if (this.isFirstLaunchTipPending()) {
                HttpUtils.getprivateAlert(new HttpEntityCallBack<BaseEntity<PrivateAlert>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Without the alert text, no dialog can be shown, so the activity finishes
                        // without opening another screen.
                        LuncherActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(BaseEntity<PrivateAlert> entity, String msg) {
                        PrivateAlertDialog privateAlertDialog = new PrivateAlertDialog();
                        privateAlertDialog.setConfirmAction(new Runnable() {
                            @Override
                            public void run() {
                                SharedPrefs.getInstance().putBoolean("is_fast_tip_init", false);
                                Navigator.startLogin(LuncherActivity.this.context);
                                LuncherActivity.this.finish();
                            }
                        });
                        privateAlertDialog.setAlert(entity.getData());
                        // The response may arrive after the activity started finishing, so the
                        // dialog fragment is only shown while it is still alive.
                        if (!LuncherActivity.this.isFinishing() && !LuncherActivity.this.isDestroyed()) {
                            privateAlertDialog.show(LuncherActivity.this.getSupportFragmentManager(), "OnShelfLoginTipDialogFragment");
                        }

                    }
                });
            } else {
                Navigator.startLogin(this.context);
                this.finish();
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationUtil.cancelNotification();
        EventBus.getDefault().post(new LuncherCheakEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clipboard reading only starts after the first-launch privacy alert has been accepted.
        if (!this.isFirstLaunchTipPending()) {
            // Saves any text copied as "code#..." from the clipboard.
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null clip or an empty item list skips the scan entirely.
                    ClipboardManager clipboard = (ClipboardManager) LuncherActivity.this.getSystemService("clipboard");
                    clipboard.hasPrimaryClip();
                    ClipData data = clipboard.getPrimaryClip();
                    if (data != null && clipboard.hasPrimaryClip() && data.getItemCount() > 0) {
                        AppLogger.logInfo("autosq  :" + data.getItemCount());

                        // Every item is checked, and a later match overwrites CODE_CLIP. replace
                        // removes each "code#" but keeps the other text, so "code#A7" stores "A7"
                        // and "join code#A7" stores "join A7".
                        for (int i = 0; i < data.getItemCount(); ++i) {
                            ClipData.Item item = data.getItemAt(i);
                            CharSequence pasteData = item.getText();
                            if (pasteData != null && pasteData.toString().contains("code#")) {
                                String code = pasteData.toString().replace("code#", "");
                                SharedPrefs.getInstance().putString("CODE_CLIP", code);
                            }
                        }
                    }

                }
            }, 1000L);
        }

    }
}
