/*
 * The app's main screen: five page holders live in a ViewPager driven by a tab button group, and
 * startup checks run once the pages are built. initView adds the holders in a fixed order: home,
 * discover, empty, a tabbed page tagged "FROM_IM_CHAT", and mine. It registers with EventBus,
 * which onDestroy undoes, and sends any saved invite code, the channel and the device id. It then
 * shows the once-a-day dialog and checks for updates. Selecting a page refreshes the holder at the
 * same index. onResume passes the call to every holder, then either opens adolescent mode or reads
 * the clipboard after a delay.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.dialog.SayHelloDialog;

import app.util2.AppInitializer;
import app.util2.AppLogger;
import app.util2.BannerLoader;
import app.util2.DensityUtils;
import app.util2.DeviceIdUtil;
import app.util2.DialogUtils;
import app.util2.NotificationUtil;
import app.util2.ScreenUtil;
import app.util2.SharedPrefs;
import app.util2.ThreadUtils;

import app.adapter2.ViewListPagerAdapter;
import app.session.UserSession;

import app.holder.BaseHolder;

import callback.ActionCallback;

import callback.ResultCallback2;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.TabButtonGroup;
import com.dorlenia.quelian.dynamic.AbsDynamicActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.entity.ImSetEntity;
import com.dorlenia.quelian.event.ImUnReadCountEvent;
import com.dorlenia.quelian.event.LuncherCheakEvent;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.utils.update.UpdateChecker;
import com.dorlenia.quelian.views.holder.main.ClickableHolder;
import com.dorlenia.quelian.views.holder.main.DiscoverHolder;
import com.dorlenia.quelian.views.holder.main.DynamicActionListener;
import com.dorlenia.quelian.views.holder.main.EmptyHolder;
import com.dorlenia.quelian.views.holder.main.MainHomeHolder;
import com.dorlenia.quelian.views.holder.main.MineHolder;
import com.dorlenia.quelian.views.holder.main.TabbedPageHolder;
import com.dorlenia.quelian.views.view.VideoView;

import router.Navigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AbsDynamicActivity {
    private ViewPager viewPager;
    private TabButtonGroup tabButtonGroup;
    /**
     * Holders in page order: entry i backs page i, so refreshHolder can index this list with the
     * pager position.
     */
    private List<ClickableHolder> holders;
    /**
     * Unread badge, placed in initView and updated from ImUnReadCountEvent.
     */
    private TextView unreadCountView;

    /**
     * Shared by the home and discover holders to send item actions to the inherited
     * dynamic-activity methods. An avatar click only prepares the item's voice, while a like click
     * starts a countdown from the item's length in the given TextView and then plays the voice.
     */
    private DynamicActionListener dynamicActionListener = new DynamicActionListener() {
        @Override
        public void onAvatarClick(DynamicEntity entity) {
            prepareVoice(entity.getVoice());
        }

        @Override
        public void onCommentClick(DynamicEntity entity) {
            comment(entity);
        }

        @Override
        public void onLikeClick(DynamicEntity entity, TextView likeText) {

            startVoiceCountdown(entity.getLength(), likeText);

            playVoice(entity.getVoice());
        }

        @Override
        public void onShareClick(DynamicEntity entity) {
            share(entity);
        }

        @Override
        public void onVideoReady(FrameLayout frameLayout, View view, VideoView videoView) {
            playVideo(frameLayout, view, videoView);
        }

        @Override
        public void onImagePreview(ArrayList<String> list, int position, ResultCallback2<Boolean> action) {
            previewImages(list, position, action);
        }
    };

    /**
     * Checks every clipboard item, skips items with no text, and sends each text containing
     * "code#" as an invite code with every "code#" removed. For example, "code#AB12" is sent as
     * "AB12". Two matching items cause two requests.
     */
    private void readClipboardInviteCode() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.hasPrimaryClip();
        ClipData cd = clipboard.getPrimaryClip();
        if (null != cd) {
            if (clipboard.hasPrimaryClip() && cd.getItemCount() > 0) {
                AppLogger.logInfo("autosq  :" + cd.getItemCount());

                for (int i = 0; i < cd.getItemCount(); i++) {
                    CharSequence readStr = cd.getItemAt(i).getText();
                    if (null != readStr && readStr.toString().contains("code#")) {
                        HttpUtils.setInviteCode(readStr.toString().replace("code#", ""), null);
                    }
                }
            }
        }
    }

    /**
     * The confirm dialog appears only when notifications are off, and confirming it opens the
     * app's settings page.
     */
    private void checkNotificationEnabled() {
        boolean notificationEnabled = NotificationUtil.isNotificationEnabled();
        if (!notificationEnabled) {
            DialogUtils.showConfirmDialog(context, "请开启通知", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog _Dialog, String _input) {
                    NotificationUtil.openAppSettings();
                }
            });
        }
    }

    /**
     * Gives each holder its own full-size FrameLayout parent.
     */
    private ViewGroup createHolderContainer() {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /**
     * Only success is handled, and it stores the response data in the user session.
     */
    private void fetchImSettings() {
        HttpUtils.getImListSet(new HttpEntityCallBack<BaseEntity<ImSetEntity>>() {
            @Override
            public void onSuccess(BaseEntity<ImSetEntity> entity, String message) {
                UserSession.getInstance().setImSet(entity.getData());
            }
        });
    }

    /**
     * The index comes from onPageSelected and matches the holders list because the adapter views
     * were added in the same order.
     */
    private void refreshHolder(int index) {
        ClickableHolder holder = holders.get(index);
        holder.refreshData();
    }

    private void initStatistics() {
        AppInitializer.init(AppContext.getInstance());
    }

    /**
     * Shows the dialog at most once per calendar day.
     */
    private void checkAdolescentDialog() {
        // The IM settings request runs on every call, whether or not the dialog shows.
        fetchImSettings();
        // A stored value of 0 means the dialog was never shown, so showDialog stays true.
        Long time = SharedPrefs.getInstance().getLong("yangw", 0L);
        boolean showDialog = true;
        // 未记录过时间，或记录的不是今天时弹窗
        if (time != 0) {
            long cur = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cur);
            int today = calendar.get(Calendar.DAY_OF_YEAR);
            int year = calendar.get(Calendar.YEAR);
            // Both the day-of-year and the year fields are compared.
            calendar.setTimeInMillis(time);
            // The year is needed because day-of-year alone repeats. A timestamp from day 40 of
            // last year and today being day 40 of this year match on day but differ on year, so
            // the dialog still shows.
            if (calendar.get(Calendar.DAY_OF_YEAR) == today && calendar.get(Calendar.YEAR) == year) {
                showDialog = false;
            }
        }
        if (showDialog) {
            SayHelloDialog helloDialog = new SayHelloDialog();
            helloDialog.show(getSupportFragmentManager(), SayHelloDialog.class.getSimpleName());
            BannerLoader.loadBanners(getActivity());
            SharedPrefs.getInstance().getBoolean("Adolescent");
            // The timestamp is written only when the dialog shows, so it records the last day it
            // appeared.
            SharedPrefs.getInstance().putLong("yangw", System.currentTimeMillis());
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tabButtonGroup = findViewById(R.id.group);
        viewPager = findViewById(R.id.view_pager);
        tabButtonGroup.setViewPager(viewPager);

        unreadCountView = findViewById(R.id.tv_unread_count);


        // The badge's left margin is 65% of the screen width, so a 1080 px screen gives 702 px,
        // with a 4 dp top margin. The cast requires the badge's parent to be a RelativeLayout.
        int margin = (int) (ScreenUtil.getInstance().getScreenWidth() * 0.65);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) unreadCountView.getLayoutParams();
        layoutParams.setMargins(margin, DensityUtils.dp2px(4), 0, 0);
        unreadCountView.setLayoutParams(layoutParams);

        holders = new ArrayList<>();
        MainHomeHolder mainHomeHolder = new MainHomeHolder(context, createHolderContainer());
        mainHomeHolder.setListener(dynamicActionListener);
        holders.add(mainHomeHolder);


        DiscoverHolder discoverHolder = new DiscoverHolder(context, createHolderContainer());
        discoverHolder.setListener(dynamicActionListener);
        holders.add(discoverHolder);
        holders.add(new EmptyHolder(context, createHolderContainer()));
        holders.add(new TabbedPageHolder(context, createHolderContainer(), "FROM_IM_CHAT"));
        holders.add(new MineHolder(context, createHolderContainer()));

        // The offscreen limit equals the holder count (five), so every page stays attached while
        // the user swipes.
        viewPager.setOffscreenPageLimit(holders.size());
        List<View> views = new ArrayList<>();
        // Each holder is attached to its container and initialised, and then its content view is
        // added in list order for the adapter.
        for (BaseHolder holder : holders) {
            holder.addToParent();
            holder.init();
            views.add(holder.getContentView());
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshHolder(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        checkNotificationEnabled();

        initStatistics();

        // Registration lets onImUnReadCountEvent receive events, and onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);

        String inviteCode = SharedPrefs.getInstance().getString("CODE_CLIP");
        if (!TextUtils.isEmpty(inviteCode)) { // 有粘贴板保存的邀请码
            HttpUtils.setInviteCode(inviteCode, null);
            // The saved code is cleared after it is sent so the next launch does not send it
            // again.
            SharedPrefs.getInstance().putString("CODE_CLIP", null);
        }

        String oaid = DeviceIdUtil.getDeviceId(this);
        String channel = UserSession.getMetaString("channel");

        // Sends the "channel" meta-data value and the device id, with no callback.
        HttpUtils.reportChannel(channel, oaid, HttpUtils.NO_CALL);


        checkAdolescentDialog();

        UpdateChecker.checkUpdate(getActivity(), true, new ActionCallback() {
            @Override
            public void onAction(Object... args) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. "0" hides the badge with INVISIBLE, which keeps its layout space.
     * Any other non-empty count shows the badge with that text. A null or empty count, or a badge
     * that is not yet set, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUnReadCountEvent(ImUnReadCountEvent event) {
        String unReadCount = event.getUnReadCount();
        if (!TextUtils.isEmpty(unReadCount) && unreadCountView != null) {
            if ("0".equals(unReadCount)) {
                if (unreadCountView.getVisibility() == View.VISIBLE) {
                    unreadCountView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (unreadCountView.getVisibility() != View.VISIBLE) {
                    unreadCountView.setVisibility(View.VISIBLE);
                }
                unreadCountView.setText(unReadCount);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent sent to this activity posts a LuncherCheakEvent.
        EventBus.getDefault().post(new LuncherCheakEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Holders get onResume before the adolescent check, so they resume even when the activity
        // is about to finish.
        for (ClickableHolder holder : holders) {
            holder.onResume();
        }
        boolean isUnder = SharedPrefs.getInstance().getBoolean("Adolescent");
        // When the "Adolescent" preference is true, the app opens adolescent mode and finishes, so
        // the clipboard is never read.
        if (isUnder) {
            Navigator.openAdolescentMode(context);
            finish();
        } else {
            // Otherwise the clipboard is read 1000 ms after resume.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    readClipboardInviteCode();
                }
            }, 1000);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
