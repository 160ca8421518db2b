/*
 * Profile screen for the user whose id arrives as the "uid" string extra. initView binds views,
 * configures the photo banner, the overflow menu and a single-page dynamics list, then
 * loadUserData fires independent requests for user info, the user home and the photo list. The
 * user-info response goes through bindUserInfo, which fills the views and sets the user field.
 * Click handlers and most menu actions do nothing until that field is set. The photo response and
 * bindUserInfo share the photos list, and the banner listener reads it. The dynamics list reloads
 * on every onResume, and its voice callbacks delegate playback to the inherited AbsDynamicActivity
 * helpers.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.BaseListAdapter;
import app.adapter2.ViewListPagerAdapter;
import app.chat.GiftDialog;
import app.dialog.RemarkDialog;
import app.dynamic.comments.DynamicAdapter;
import app.util2.CallInitiator;
import app.util2.DensityUtils;
import app.util2.DialogUtils;
import app.util2.PopMenu;
import app.util2.ToastUtils;

import cn.bar.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.dynamic.AbsDynamicActivity;
import com.dorlenia.quelian.entity.AttentEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.BlackEntity;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.PhotoBean;
import com.dorlenia.quelian.entity.PopEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;
import app.image.ImageLoader;
import listener.OnBannerPageListener;
import app.listener.OnItemClickListener;
import callback.ResultCallback2;
import loader.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The three listener interfaces let the dynamics adapter route item clicks and voice actions back
 * to this activity.
 */
public class UserActivity extends AbsDynamicActivity implements DynamicAdapter.OnDynamicActionListener, OnItemClickListener<DynamicEntity>, DynamicAdapter.DynamicActionCallback {
    /**
     * The only key used for the network requests and the remark dialog; it is available from the
     * first line of initView, unlike user.
     */
    private String uid;
    private Banner banner;
    private TextView nicknameText;
    private TextView cityText;
    private View topView;
    private ImageView sexIcon;
    private TextView ageText;
    private RoundedImageView avatarView;
    private TextView vidText;
    private View attentButton;
    private TextView signatureText;
    private TextView activeText;
    private TextView marriageText;
    private TextView occupationText;
    private TextView heightText;
    private View vipView;
    private View moreButton;
    /**
     * Written by the photo response and by the avatar fallback in bindUserInfo, and read by the
     * banner page listener; whichever writes last wins.
     */
    private List<PhotoBean> photos;
    private ImageView thumbView;
    private CommonRefreshView refreshView;
    private DynamicAdapter dynamicAdapter;
    private PopMenu popMenu;
    /**
     * Null until the user-info response reaches bindUserInfo; click handlers check it before
     * acting.
     */
    private UserEntity user;
    private View authIcon;
    private View realIcon;
    private View authContainer;
    private ViewPager viewPager;

    @Override
    protected void initView() {
        super.initView();
        uid = getIntent().getStringExtra("uid");
        banner = findViewById(R.id.banner);
        nicknameText = findViewById(R.id.name);
        vidText = findViewById(R.id.tv_vid);
        topView = findViewById(R.id.top_view);
        sexIcon = findViewById(R.id.sex_icon);
        ageText = findViewById(R.id.tv_age);
        avatarView = findViewById(R.id.avatar);
        cityText = findViewById(R.id.tv_city);
        attentButton = findViewById(R.id.btn_attent);
        vipView = findViewById(R.id.vip_view);
        signatureText = findViewById(R.id.text_signature);
        activeText = findViewById(R.id.tv_active);
        marriageText = findViewById(R.id.tv_marriage);
        occupationText = findViewById(R.id.tv_occupation);
        heightText = findViewById(R.id.tv_height);
        authIcon = findViewById(R.id.auth_icon);
        realIcon = findViewById(R.id.real_icon);
        authContainer = findViewById(R.id.auth_container);
        // These four ids are the ones onClick below dispatches on, together with btn_attent bound
        // in bindUserInfo.
        bindClickById(R.id.btn_video);
        bindClickById(R.id.btn_voice);
        bindClickById(R.id.btn_chat);
        bindClickById(R.id.btn_gift);
        // Each banner page gets a new rounded image view with a 2dp white border. displayImage
        // casts every item to PhotoBean, so only PhotoBean lists may be passed to setImages, as
        // both callers here do.
        banner.setImageLoader(new BannerImageLoader() {
            @Override
            public ImageView createImageView(Context context) {
                RoundedImageView imageView = new RoundedImageView(context);
                imageView.setBorderWidth((float) DensityUtils.dp2px(2));
                imageView.setBorderColor(0xffffffff);
                imageView.setCornerRadius(20);
                return imageView;
            }

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The activity context is checked because image loading may be requested after it
                // has been cleared.
                if (UserActivity.this.context != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.display(UserActivity.this.context, ((PhotoBean) path).getThumb(), imageView);
                }
            }
        });
        popMenu = new PopMenu();
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu items are fetched again on every tap, and the chosen entry is
                // dispatched by comparing its title text.
                List<PopEntity> list = popMenu.getFullMenuItems();
                popMenu.showMenu(context, moreButton, list, new OnItemClickListener<PopEntity>() {
                    @Override
                    public void onItemClick(PopEntity bean, int position) {
                        String title = bean.getTitle();
                        // The remark-edit entry is the only one allowed before the profile loads,
                        // because it needs only uid; every other entry dereferences user.
                        if (user == null && !title.equals("备注编辑")) {
                            return;
                        }
                        if (title.equals("关注")) {
                            // These branches read user, which only bindUserInfo sets. Like the
                            // follow button, the result reloads the profile.
                            HttpUtils.setAttent(context, user.getId(), new ResultCallback2<AttentEntity>() {
                                @Override
                                public void onResult(AttentEntity entity) {
                                    loadUserData();
                                }
                            });
                        } else if (title.equals("备注编辑")) {
                            RemarkDialog dlg = new RemarkDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", uid);
                            dlg.setArguments(bundle);
                            dlg.show(getSupportFragmentManager(), RemarkDialog.class.getSimpleName());
                        } else if (title.equals("举报")) {
                            Navigator.startReport(context, user.getId(), user.getUserNickname());
                        } else if (title.equals("拉黑")) {
                            // The response's isBlack flag decides the toast: 1 means the user is
                            // now blocked, any other value means the block was removed.
                            HttpUtils.setBlack(user.getId(), new HttpEntityCallBack<BaseEntity<BlackEntity>>() {
                                @Override
                                public Dialog createLoadingDialog() {
                                    return DialogUtils.loadingDialog(context);
                                }

                                @Override
                                public void onSuccess(BaseEntity<BlackEntity> entity, String msg) {
                                    BlackEntity blackEntity = entity.getData();
                                    if (blackEntity.getIsBlack() == 1) {
                                        ToastUtils.showToast("已拉黑");
                                    } else {
                                        ToastUtils.showToast("已取消拉黑");
                                    }
                                }

                                @Override
                                public boolean showLoadingDialog() {
                                    return true;
                                }
                            });
                        }
                    }
                });
            }
        });
        banner.setOnBannerListener(new OnBannerPageListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are checked against the current list because photos can be replaced by
                // a later response; with 3 photos only positions 0 to 2 are read.
                if (photos == null || position < 0 || position >= photos.size()) {
                    return;
                }
                PhotoBean entity = photos.get(position);
                if (entity == null) {
                    return;
                }
                // The large background thumbnail follows the banner, showing whichever photo is
                // selected.
                ImageLoader.display(context, entity.getThumb(), thumbView);
            }
        });
        initDynamicPager();
        loadUserData();
    }

    /**
     * Builds the pager's single page in code: a title text and a refresh list below it with a 20dp
     * top margin, wrapped in a one-item ViewListPagerAdapter.
     */
    private void initDynamicPager() {
        viewPager = findViewById(R.id.view_pager);
        List<View> viewList = new ArrayList<>();
        LinearLayout pagerView = new LinearLayout(context);
        pagerView.setOrientation(LinearLayout.VERTICAL);
        TextView recomTitle = new TextView(context);
        recomTitle.setText("动态");
        recomTitle.setTextColor(Color.BLACK);
        recomTitle.setTextSize(13f);
        // These params are prepared but the title is added without them
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParam.topMargin = DensityUtils.dp2px(20);
        pagerView.addView(recomTitle);
        // thumbView is looked up here, and initView calls this before loadUserData, so it is set
        // before the banner listener or bindUserInfo draw into it.
        thumbView = findViewById(R.id.thumb);
        refreshView = new CommonRefreshView(context);
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParam.topMargin = DensityUtils.dp2px(20);
        pagerView.addView(refreshView, itemParam);
        viewList.add(pagerView);
        viewPager.setAdapter(new ViewListPagerAdapter(viewList));
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicEntity>() {
            @Override
            public BaseListAdapter<DynamicEntity> getAdapter() {
                // The adapter is created lazily on first request and then reused, so the click and
                // action listeners are attached once.
                if (dynamicAdapter == null) {
                    dynamicAdapter = new DynamicAdapter(context, "", DensityUtils.dp2px(70), DensityUtils.dp2px(50), true);
                    dynamicAdapter.setOnItemClickListener(UserActivity.this);
                    dynamicAdapter.setActionListener(UserActivity.this);
                }
                return dynamicAdapter;
            }

            @Override
            public void loadData(int p, int pageSize, final CommonRefreshView.DataHelper.DataCallback<DynamicEntity> callback) {
                HttpEntityCallBack httpCallback = new HttpEntityCallBack<BaseEntity<ListEntity<DynamicEntity>>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<DynamicEntity>> entity, String info) {
                        ListEntity<DynamicEntity> listEntity = entity.getData();
                        callback.onSuccess(listEntity.getData());
                    }
                };
                HttpUtils.getHomeList(uid, p, pageSize, httpCallback);
            }
        });
    }

    /**
     * The three requests run independently with no order between their responses. This method runs
     * at start-up and again after each follow request, reloading the profile and photos.
     */
    private void loadUserData() {
        HttpUtils.getUserInfo(uid, new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserEntity> entity, String msg) {
                UserEntity userEntity = entity.getData();
                bindUserInfo(userEntity);
            }
        });
        CommonHttp.getUserHome(uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
        // Requests the first page of up to 100 photos; no further pages are fetched.
        HttpUtils.getPhotoList(uid, 1, 100, new HttpEntityCallBack<BaseEntity<ListEntity<PhotoBean>>>() {
            @Override
            public void onSuccess(BaseEntity<ListEntity<PhotoBean>> entity, String msg) {
                ListEntity<PhotoBean> listEntity = entity.getData();
                photos = listEntity.getData();
                // A null or empty result leaves the banner as it was, so an avatar fallback
                // already shown stays on screen.
                if (photos != null && photos.size() > 0) {
                    banner.setImages(photos);
                    banner.start();
                }
            }
        });
    }

    private void bindUserInfo(UserEntity userEntity) {
        // user is assigned first, so the click handlers start working as soon as this method runs.
        user = userEntity;
        TextView titleText = findViewById(R.id.tv_bar_title);
        titleText.setText(userEntity.getUserNickname());
        ImageLoader.display(context, userEntity.getAvatar(), avatarView);
        nicknameText.setText(userEntity.getUserNickname());
        ageText.setText(userEntity.getAge() + "");
        sexIcon.setImageResource(userEntity.getSex() == 1 ? R.mipmap.ic_sex_male_white :
                R.mipmap.ic_sex_female_white);
        cityText.setText(userEntity.getCity() + "");
        vidText.setText(userEntity.getVid());
        // The VIP view is only ever made visible here, never hidden, so it keeps whatever state
        // the layout or an earlier bind gave it.
        if (userEntity.getIsVip() == 1) {
            vipView.setVisibility(View.VISIBLE);
        }
        heightText.setText(userEntity.getHeight());
        occupationText.setText(userEntity.getOccupation());
        activeText.setText(userEntity.getUserActive());
        marriageText.setText(userEntity.getMarriage());
        int isAuth = userEntity.getIsAuth();
        int isReal = userEntity.getIsReal();
        // The container shows when either flag is 1, and each icon inside follows its own flag,
        // e.g. isAuth 1 and isReal 0 shows the container with the auth icon only.
        if (isAuth == 1 || isReal == 1) {
            authContainer.setVisibility(View.VISIBLE);
            if (isAuth == 1) {
                authIcon.setVisibility(View.VISIBLE);
            } else {
                authIcon.setVisibility(View.GONE);
            }
            if (isReal == 1) {
                realIcon.setVisibility(View.VISIBLE);
            } else {
                realIcon.setVisibility(View.GONE);
            }
        } else {
            authContainer.setVisibility(View.GONE);
        }
        // The follow button shows only when isAttent is 0; after a follow, loadUserData rebinds
        // and hides it.
        attentButton.setVisibility(userEntity.getIsAttent() == 0 ? View.VISIBLE : View.GONE);
        attentButton.setOnClickListener(this);
        if (userEntity.getSignature() == null || userEntity.getSignature().isEmpty()) {
            signatureText.setText("这个人很懒，什么都没有留下~");
        } else {
            signatureText.setText(userEntity.getSignature());
        }
        // Fall back to the avatar when the user has no photos
        if (photos == null || photos.size() == 0) {
            // If user info arrives before the photo list, this one-item avatar list shows first
            // and the photo response later replaces it. If non-empty photos arrived first, this
            // branch is skipped.
            photos = new ArrayList<>();
            PhotoBean photoBean = new PhotoBean();
            photoBean.setThumb(userEntity.getAvatar());
            photos.add(photoBean);
            banner.setImages(photos);
            banner.start();
        }
        // After the fallback above this always holds, so the first photo, or the avatar, becomes
        // the initial background thumbnail.
        if (photos != null && photos.size() > 0) {
            PhotoBean photoBean = photos.get(0);
            ImageLoader.display(context, photoBean.getThumb(), thumbView);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; everything below is ignored until bindUserInfo
        // has set user.
        super.onClick(v);
        if (user == null) {
            return;
        }
        if (v.getId() == R.id.btn_chat) {
            // Chat and gift are gated by isFeatureEnabled, while the voice and video calls are
            // not.
            boolean result = isFeatureEnabled();
            if (!result) {
                return;
            }
            Navigator.startChat(context, user, "FROM_IM_CHAT");
        } else if (v.getId() == R.id.btn_video) {
            CallInitiator.startVideoCall(getActivity(), user.getId());
        } else if (v.getId() == R.id.btn_voice) {
            CallInitiator.startVoiceCall(getActivity(), user.getId());
        } else if (v.getId() == R.id.btn_gift) {
            boolean result = isFeatureEnabled();
            if (!result) {
                return;
            }
            GiftDialog.showChatGift(this, user.getId(), user.getUserNickname(), user.getAvatar());
        } else if (v.getId() == R.id.btn_attent) {
            // A follow request reloads the whole profile, which also refreshes the follow button's
            // visibility.
            HttpUtils.setAttent(context, user.getId(), new ResultCallback2<AttentEntity>() {
                @Override
                public void onResult(AttentEntity entity) {
                    loadUserData();
                }
            });
        }
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, including the first one after initView, which is what
        // loads the first page.
        refreshView.refresh();
    }

    @Override
    public void onVoiceResume(DynamicEntity data) {
        resumeVoice(data.getVoice());
    }

    @Override
    public void onVoicePause(DynamicEntity data) {
        pauseVoice();
    }

    @Override
    public void onVoicePlay(DynamicEntity data, TextView durationTv) {
        // The duration timer is started with the item's length before playback begins, updating
        // the given text view.
        startVoiceTimer(data.getLength(), durationTv);
        playVoice(data.getVoice());
    }

    @Override
    public void onVoiceStop(DynamicEntity data) {
        stopVoice();
    }

    @Override
    public void onItemClick(DynamicEntity bean, int position) {
        // Tapping a dynamics item opens its detail screen with the tapped entity.
        DynamicDetailsActivity.forward(context, bean);
    }
}
