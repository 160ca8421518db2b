/*
 * Shows another user's profile page. At the end of initView it starts the driver-badge, profile,
 * photo-list and first-dynamics requests without waiting on each other, and each callback fills
 * its own part of the HomeLayoutBinding. The profile response is stored in the user field. The
 * call, menu, chat, gift and ID-copy handlers read that field, so they only work once the profile
 * request has succeeded. Follow actions reload the profile so the follow icon shows the server's
 * state, and voice events from the dynamic list go to the voice helpers inherited from
 * AbsDynamicActivity.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import app.chat.GiftDialog;
import app.binding.HomeLayoutBinding;
import app.dialog.GridPickerDialog;
import app.dialog.RemarkDialog;
import app.gallery.PhotoAdapter;
import app.dynamic.comments.DynamicAdapter;
import app.session.UserSession;
import app.util2.CallInitiator;
import app.util2.DensityUtils;
import app.util2.DialogUtils;
import app.util2.PopMenu;
import app.util2.ShareHelper;
import app.util2.ToastUtils;

import com.blankj.utilcode.util.Utils;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.dynamic.AbsDynamicActivity;
import com.dorlenia.quelian.entity.AttentEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.BlackEntity;
import com.dorlenia.quelian.entity.CateEntity;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.PhotoBean;
import com.dorlenia.quelian.entity.PopEntity;
import com.dorlenia.quelian.entity.UserDriverEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import app.image.ImageLoader;

import app.listener.OnItemClickListener;
import callback.ResultCallback2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * The activity implements three listener interfaces so that initView can pass itself to
 * dynamicAdapter as both the item-click listener and the dynamic-action listener.
 */
public class UserInfoActivity extends AbsDynamicActivity implements DynamicAdapter.OnDynamicActionListener, OnItemClickListener<DynamicEntity>, DynamicAdapter.DynamicActionCallback{
    /**
     * Read from the "uid" intent extra. Requests that key by this value can run before the profile
     * arrives, unlike those that use user.getId().
     */
    private String userId;
    /**
     * Stays null until the first getUserInfo success, and is replaced by every later profile
     * reload.
     */
    private UserEntity user;
    private HomeLayoutBinding binding;
    private PhotoAdapter photoAdapter;
    private List<PhotoBean> photos;
    private DynamicAdapter dynamicAdapter;
    /**
     * One-based page index sent to getHomeList. It is reset to 1 on refresh and incremented on
     * load more.
     */
    private int page = 1;
    private PopMenu popupMenu;

    /**
     * The field is assigned first, so any handler that fires after this call sees the newest
     * profile even if a later view update throws.
     */
    private void bindUserInfo(UserEntity user) {
        this.user = user;
        binding.textSix.setText("ID:" + user.getVid());
        // Each flag is compared with 1, so any other value, including 0, hides the matching row.
        if (user.getIsVoice() == 1) {
            binding.rowEight.setVisibility(View.VISIBLE);
        } else {
            binding.rowEight.setVisibility(View.GONE);
        }
        if (user.getIsVideo() == 1) {
            binding.rowSeven.setVisibility(View.VISIBLE);
        } else {
            binding.rowSeven.setVisibility(View.GONE);
        }
        // The voice price is shown with the suffix appended, so a value of 30 is displayed as
        // "30钻石".
        binding.textEighteen.setText(user.getVoiceValue() + "钻石");
        UserEntity selfUser = UserSession.getInstance().getUser();
        // The profile id is compared with the logged-in session user's id. Each branch only shows
        // an icon and neither hides one, so the other icon keeps its layout default.
        if (user.getId().equals(selfUser.getId())) {
            binding.iconThree.setVisibility(View.VISIBLE);
        } else {
            binding.iconSeven.setVisibility(View.VISIBLE);
        }

        ImageLoader.load(this, user.getAvatar(), binding.iconFour);
        binding.nameText.setText(user.getUserNickname());
        binding.textTwo.setText(user.getUserNickname());
        // ObjectUtils.isNotEmpty treats both null and an empty signature as empty, so either one
        // shows the placeholder text.
        if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(user.getSignature())) {
            binding.signatureText.setText(user.getSignature());
        } else {
            binding.signatureText.setText("这个人很懒，还没有个性签名噢");
        }
        binding.textThirteen.setText(user.getHeight() + "cm");
        // Only sex values 1 and 2 set a label. Any other value leaves textTwelve unchanged, and
        // iconTen is selected only for 1.
        if (user.getSex() == 1) {
            binding.textTwelve.setText("男");
        }else if(user.getSex() == 2){
            binding.textTwelve.setText("女");
        }
        // An age of 0 or below shows the placeholder text instead, so 25 becomes "25岁" but 0 does
        // not become "0岁".
        if (user.getAge() > 0) {
            binding.textOne.setText(user.getAge() + "岁");
        }else{
            binding.textOne.setText("暂未设置");
        }
        // When showCity equals 1 the placeholder is shown. Any other value displays the city
        // string as received.
        if (user.getShowCity() == 1) {
            binding.textNine.setText("暂未设置");
        }else{
            binding.textNine.setText(user.getCity());
        }
        // These three views and iconEleven are hidden on every bind, whatever the profile holds.
        binding.textEleven.setVisibility(View.GONE);
        binding.textSixteen.setVisibility(View.GONE);
        binding.textFifteen.setVisibility(View.GONE);
        binding.iconTen.setSelected(user.getSex() == 1);

        if(user.getIsReal() == 1){
            binding.iconNine.setVisibility(View.VISIBLE);
        }else{
            binding.iconNine.setVisibility(View.GONE);
        }
        if(user.getIsAuth() == 1){
            binding.iconSix.setVisibility(View.VISIBLE);
        }else{
            binding.iconSix.setVisibility(View.GONE);
        }
        if(user.getIsVip() == 1){
            binding.iconFourteen.setVisibility(View.VISIBLE);
        }else{
            binding.iconFourteen.setVisibility(View.GONE);
        }
        binding.iconEleven.setVisibility(View.GONE);
        // The selected state of the follow icon mirrors isAttent. It changes only when a follow
        // action reloads the profile through this method.
        if (user.getIsAttent() == 1) {
            binding.iconTwelve.setSelected(true);
        } else {
            binding.iconTwelve.setSelected(false);
        }
    }

    /**
     * Sends two independent requests. Their callbacks can finish in either order, and each one
     * touches only its own views or adapter.
     */
    private void loadUserInfo() {
        HttpUtils.getUserInfo(userId, new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserEntity> response, String tag) {
                UserEntity user = response.getData();
                bindUserInfo(user);
            }
        });

        // Asks only for page 1 with a page size of 100, so no more than 100 photos are requested
        // and no later pages are fetched.
        HttpUtils.getPhotoList(userId, 1, 100, new HttpEntityCallBack<BaseEntity<ListEntity<PhotoBean>>>() {
            @Override
            public void onSuccess(BaseEntity<ListEntity<PhotoBean>> response, String tag) {
                UserInfoActivity.this.photos = response.getData().getData();
                // A null or empty photo list leaves the adapter's current items unchanged rather
                // than clearing them.
                if (photos != null && photos.size() > 0) {
                    // The data is swapped without notifying, then the adapter is notified once, so
                    // the list redraws a single time.
                    photoAdapter.replaceDataWithoutNotify(photos);
                    photoAdapter.notifyDataChanged();
                }
            }
        });
    }

    /**
     * Sets the title to the driver's name followed by the level in brackets, so name "A" with
     * level 3 becomes "A(3)". The name and the image URL are checked separately, so either one can
     * be set without the other.
     */
    private void loadDriver() {
        HttpUtils.userDriver(userId, new HttpEntityCallBack<BaseEntity<UserDriverEntity>>(){
            @Override
            public void onSuccess(BaseEntity<UserDriverEntity> en, String msg) {
                CateEntity driver = en.getData().getDriver();
                if (driver != null) {
                    if(driver.getName() != null){
                        binding.titleText.setText(driver.getName() + "(" + driver.getLevel() + ")");
                    }
                    if(driver.getUrl() != null){
                        ImageLoader.load(getActivity(), driver.getUrl(), binding.iconOne);
                    }

                }
            }
        });
    }

    /**
     * Requests 20 dynamics for the current page. The result replaces the adapter's contents
     * instead of appending, and finishRefresh stops the pull-to-refresh indicator.
     */
    private void loadDynamics() {
        HttpUtils.getHomeList(userId, page, 20, new HttpEntityCallBack<BaseEntity<ListEntity<DynamicEntity>>>(){
            @Override
            public void onSuccess(BaseEntity<ListEntity<DynamicEntity>> response, String tag) {
                dynamicAdapter.replaceDataWithoutNotify(response.getData().getData());
                dynamicAdapter.notifyDataChanged();
                binding.refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected boolean isFullScreenLayout() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * Opens the detail screen for the tapped dynamic item.
     */
    @Override
    public void onItemClick(DynamicEntity data, int position) {
        DynamicDetailsActivity.start(activity, data);
    }

    /**
     * The order matters. userId is read and both adapters are attached before the three loads at
     * the end, so every response callback finds its adapter already in place.
     */
    @Override
    protected void initView() {
        super.initView();
        userId = getIntent().getStringExtra("uid");
        // The binding is inflated and its root set as the content view. All later view lookups go
        // through binding.
        binding = HomeLayoutBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        binding.listFive.setLayoutManager(new LinearLayoutManager(activity));
        photoAdapter = new PhotoAdapter(activity);
        photoAdapter.setOnItemClickListener(new OnItemClickListener<PhotoBean>() {
            @Override
            public void onItemClick(PhotoBean data, int position) {

            }
        });
        binding.listFive.setAdapter(photoAdapter);

        // The two size arguments are converted from dp to pixels for the current screen density.
        dynamicAdapter = new DynamicAdapter(activity, "", DensityUtils.dp2px(70), DensityUtils.dp2px(50), true);
        dynamicAdapter.setOnItemClickListener(this);
        dynamicAdapter.setDynamicActionListener(this);
        binding.listOne.setLayoutManager(new LinearLayoutManager(activity));
        binding.listOne.setAdapter(dynamicAdapter);
        popupMenu = new PopMenu();
        binding.iconThirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GridPickerDialog dialog = new GridPickerDialog();
                Bundle bundle = new Bundle();
                // The dialog receives type 1 through its arguments. The value the user picks goes
                // to ShareHelper.share, with the other four arguments passed as null.
                bundle.putInt("type", 1);
                dialog.setArguments(bundle);
                dialog.setListener(new GridPickerDialog.OnTypeSelectedListener() {
                    @Override
                    public void onSelected(String value) {
                        ShareHelper.share(value, null, null, null, null);
                    }
                });
                dialog.show(getSupportFragmentManager(), "CommonShareDialogFragment");
            }
        });
        // Load more is disabled here and nothing in this class enables it again, so only refresh
        // and the initial load call loadDynamics.
        binding.refreshLayout.setEnableLoadMore(false);
        // textSeven starts selected and bold, its click handler is empty, and listSix stays
        // hidden.
        binding.textSeven.setSelected(true);
        binding.textSeven.setTypeface(binding.textSeven.getTypeface(), Typeface.BOLD);
        binding.listSix.setVisibility(View.GONE);
        binding.textSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always reloads the first page.
                page = 1;
                loadDynamics();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page = page + 1;
                loadDynamics();
            }
        });
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }
        });
        binding.iconNineteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options are keyed 1 and 2. The callback starts a video call for position 1,
                // a voice call for position 2, and does nothing for any other value.
                SparseArray<String> options = new SparseArray<>();
                options.put(1, "视频");
                options.put(2, "语音");
                DialogUtils.showOptions(activity, options, new DialogUtils.DialogCallback() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        if (position == 1) {
                            // Reads the user field, so this call needs a profile response to have
                            // arrived first.
                            CallInitiator.startVideoCall(UserInfoActivity.this.getActivity(), UserInfoActivity.this.user.getId());
                        } else if (position == 2) {
                            CallInitiator.startVoiceCall(UserInfoActivity.this.getActivity(), UserInfoActivity.this.user.getId());
                        }
                    }
                });
            }
        });
        binding.iconSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu branches are matched by title text, and a title that matches none of
                // them is ignored.
                List<PopEntity> menuItems = popupMenu.getFullMenuItems();
                popupMenu.showMenu(activity, view, menuItems, new OnItemClickListener<PopEntity>() {
                    @Override
                    public void onItemClick(PopEntity data, int position) {
                        String text = data.getTitle();
                        if (text.equals("关注")) {
                            // This path follows by user.getId(), while iconTwelve follows by the
                            // intent's userId. Like iconTwelve, it reloads the profile afterwards.
                            HttpUtils.setAttent(activity, UserInfoActivity.this.user.getId(), new ResultCallback2<AttentEntity>() {
                                @Override
                                public void onResult(AttentEntity entity) {
                                    loadUserInfo();
                                }
                            });
                        } else if (text.equals("备注编辑")) {
                            // The remark dialog gets the intent's userId under the "uid" key, not
                            // the loaded profile's id.
                            RemarkDialog remarkDialog = new RemarkDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", userId);
                            remarkDialog.setArguments(bundle);
                            remarkDialog.show(getSupportFragmentManager(), RemarkDialog.class.getSimpleName());
                        } else if (text.equals("举报")) {
                            Navigator.reportUser(activity, UserInfoActivity.this.user.getId(), UserInfoActivity.this.user.getUserNickname());
                        } else if (text.equals("拉黑")) {
                            // The block toggle shows a loading dialog while the request runs. A
                            // returned isBlack of 1 shows the blocked toast, and any other value
                            // shows the unblocked toast.
                            HttpUtils.setBlack(UserInfoActivity.this.user.getId(), new HttpEntityCallBack<BaseEntity<BlackEntity>>() {
                                @Override
                                public Dialog createLoadingDialog() {
                                    return DialogUtils.createLoadingDialog(activity);
                                }

                                @Override
                                public boolean showLoadingDialog() {
                                    return true;
                                }

                                @Override
                                public void onSuccess(BaseEntity<BlackEntity> response, String tag) {
                                    BlackEntity blackEntity = response.getData();
                                    if (blackEntity.getIsBlack() == 1) {
                                        ToastUtils.showToast("已拉黑");
                                    } else {
                                        ToastUtils.showToast("已取消拉黑");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        // The toolbar's navigation button closes this screen.
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole user entity along with the FROM_IM_CHAT source tag to the chat
                // screen.
                Navigator.openChat(activity, user, "FROM_IM_CHAT");
            }
        });
        binding.iconTwelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows by the intent's userId. The callback reloads both the profile and the
                // photo list, which updates the follow icon.
                HttpUtils.setAttent(activity, userId, new ResultCallback2<AttentEntity>() {
                    @Override
                    public void onResult(AttentEntity entity) {
                        loadUserInfo();
                    }
                });
            }
        });
        binding.imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gift button opens the chat gift panel for this user, as on UserActivity.
                if (isFeatureEnabled()) {
                    // Runs only when isFeatureEnabled returns true, and it needs a profile to have
                    // loaded.
                    GiftDialog.showChatGift(activity, user.getId(), user.getUserNickname(), user.getAvatar());
                }
            }
        });
        binding.textSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the vid as plain text, using the package name as the clip label, and then
                // shows a short confirmation toast.
                ClipboardManager mClipboard = (ClipboardManager) Utils.getApp().getSystemService(CLIPBOARD_SERVICE);
                mClipboard.setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), user.getVid().toString()));
                com.blankj.utilcode.util.ToastUtils.showShort("复制成功");
            }
        });
        // The three loads are started one after another without waiting for any response.
        loadDriver();
        loadUserInfo();
        loadDynamics();
    }

    @Override
    public void onVoicePlay(DynamicEntity data) {
        // Starts playback of the dynamic's voice through the inherited helper.
        startVoice(data.getVoice());
    }

    @Override
    public void onVoiceStop(DynamicEntity data) {
        stopVoice();
    }

    @Override
    public void onVoicePrepare(DynamicEntity data, TextView voiceLengthText) {
        // The voice length is bound into the row's TextView before playback starts, so the label
        // is set when audio begins.
        bindVoiceLength(data.getLength(), voiceLengthText);
        playVoice(data.getVoice());
    }

    @Override
    public void onVoiceReset(DynamicEntity data) {
        // Resets the inherited voice player when the adapter asks for it.
        resetVoice();
    }

}
