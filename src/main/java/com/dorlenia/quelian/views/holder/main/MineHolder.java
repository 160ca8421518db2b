/*
 * Builds the "mine" profile page. initView finds the header views, routes every clickable id to
 * onViewClick and fills a four-column grid of setting entries. It first binds the locked invite
 * state and the session's cached user, then asks the server for invite permission and rebuilds the
 * grid and banner from the answer. loadData refreshes the user from the server and fills the
 * received-gift total, and onResume rebinds the session user and resizes the header. Clicks only
 * open screens through Navigator; the one that depends on state reads the last bound user.
 */
package com.dorlenia.quelian.views.holder.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SettingAdapter2;
import app.session.ApiConfig;
import app.session.UserSession;
import app.util2.DensityUtils;
import app.util2.SharedPrefs;

import cn.bar.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.GiftPermissionEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.SettingEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

public class MineHolder extends ClickableHolder {

    private RoundedImageView avatarView;
    private TextView nicknameView;
    private TextView vidView;

    /**
     * Follow, fans and visitor counts are filled by bindUser; the gift count is filled only by the
     * gift-list request in loadData.
     */
    private TextView giftCountView;
    private TextView attentCountView;
    private TextView fansCountView;
    private TextView visitorCountView;

    private SettingAdapter2 settingsAdapter;
    private RecyclerView settingsList;

    /**
     * Last user passed to bindUser; the vip click reads it to choose a destination and does
     * nothing while it is null.
     */
    private UserEntity user;

    /**
     * Header block whose height updateHeaderHeight switches on each resume.
     */
    private View headerView;

    public MineHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_my;
    }

    @Override
    public void initView() {
        setupBase();

        headerView = findView(R.id.vip_info);
        nicknameView = findView(R.id.name);
        vidView = findView(R.id.user_id);
        avatarView = findView(R.id.avatar);
        giftCountView = findView(R.id.gift_num);
        attentCountView = findView(R.id.follow_num);
        fansCountView = findView(R.id.fans_num);
        visitorCountView = findView(R.id.visitor_num);


        // Each id registered here has a matching branch in onViewClick, which handles the click
        // after super.onViewClick.
        setClickListener(R.id.rose);
        setClickListener(R.id.icon);
        setClickListener(R.id.vip);
        setClickListener(R.id.vip_info);
        setClickListener(R.id.btn_gift);
        setClickListener(R.id.set);
        setClickListener(R.id.user_setting);
        setClickListener(R.id.btn_follow);
        setClickListener(R.id.btn_fans);
        setClickListener(R.id.btn_visitor);
        setClickListener(R.id.my_box);
        setClickListener(R.id.my_rel);
        setClickListener(R.id.my_vip);
        setClickListener(R.id.my_kefu);


        // With four columns, the five entries shown without invite permission fill one row and one
        // cell of the next, and the eight shown with it fill two rows.
        settingsList = findView(R.id.recycler_view);
        settingsList.setLayoutManager(new GridLayoutManager(context, 4));
        settingsAdapter = new SettingAdapter2(context);
        settingsList.setAdapter(settingsAdapter);

        // The adapter must exist before this call because it replaces the adapter's items, and the
        // grid starts in the locked state so it is never empty while the permission request is
        // pending.
        bindInvitePermission(false);
        bindUser(UserSession.getInstance().getUser());
        loadInvitePermission();
    }

    /**
     * Builds the grid entries in display order, each with its own click target. Permission adds
     * three entries at positions 0, 2 and 3, moving the call-setting entry from position 0 to 1.
     */
    private List<SettingEntity> buildSettings(boolean isInvitePermission) {
        List<SettingEntity> settingEntities = new ArrayList<>();
        if (isInvitePermission) {
            settingEntities.add(new SettingEntity("\u6211\u7684\u56e2\u961f", R.mipmap.ic_mine_team, new OnItemClickListener<SettingEntity>() {
                @Override
                public void onItemClick(SettingEntity item, int position) {
                    Navigator.openMyTeam(context);
                }
            }));
        }
        settingEntities.add(new SettingEntity("\u901a\u8bdd\u8bbe\u7f6e", R.mipmap.ic_mine_call_setting, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openCallSetting(context);
            }
        }));
        if (isInvitePermission) {
            settingEntities.add(new SettingEntity("\u586b\u5199\u9080\u8bf7\u7801", R.mipmap.ic_mine_invite_code, new OnItemClickListener<SettingEntity>() {
                @Override
                public void onItemClick(SettingEntity item, int position) {
                    Navigator.openInviteCodeInput(context);
                }
            }));

            settingEntities.add(new SettingEntity("\u9080\u8bf7\u597d\u53cb", R.mipmap.ic_mine_invite, new OnItemClickListener<SettingEntity>() {
                @Override
                public void onItemClick(SettingEntity item, int position) {
                    Navigator.openInviteFriends(context);
                }
            }));
        }

        settingEntities.add(new SettingEntity("\u6211\u7684\u5ea7\u9a7e", R.mipmap.ic_menu_car, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openMyMount(context);
            }
        }));

        settingEntities.add(new SettingEntity("\u7f8e\u989c\u8bbe\u7f6e", R.mipmap.ic_mine_beauty, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openBeautySetting(context);
            }
        }));

        settingEntities.add(new SettingEntity("\u5b89\u5168\u4e2d\u5fc3", R.mipmap.ic_mine_safe, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openSafeCenter(context);
            }
        }));

        settingEntities.add(new SettingEntity("\u8bbe\u7f6e", R.mipmap.ic_mine_setting, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openSettings(context);
            }
        }));

        return settingEntities;
    }

    /**
     * Only onSuccess is overridden here, so the grid and banner leave the locked state only after
     * a successful response.
     */
    private void loadInvitePermission() {
        HttpUtils.checkInvitePermission(new HttpEntityCallBack<BaseEntity<GiftPermissionEntity>>() {
            @Override
            public void onSuccess(BaseEntity<GiftPermissionEntity> result, String msg) {
                GiftPermissionEntity entity = result.getData();

                bindInvitePermission(entity.isPermission());
            }
        });
    }

    @Override
    public void loadData() {
        // The two requests are independent and may finish in either order; each writes different
        // views.
        HttpUtils.getUserInfo(new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserEntity> result, String msg) {
                bindUser(result.getData());
            }
        });

        // Only the total count from the response is used; the list items themselves are ignored.
        HttpUtils.getReceiveGiftList(UserSession.getInstance().getUserId(),
                1, 2,
                new HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>>() {
                    @Override
                    public void onSuccess(BaseEntity<ListEntity<DressingCenterEntity>> result, String msg) {

                        int total = result.getData().getTotal();

                        // Concatenating with an empty string passes a String, because
                        // TextView.setText(int) would treat the number as a resource id.
                        giftCountView.setText("" + total);
                    }
                });
    }

    @Override
    protected void onViewClick(int id) {
        super.onViewClick(id);
        if (id == R.id.rose) {
            Navigator.openGiftWall(context);
        } else if (id == R.id.icon) {
            Navigator.openAnswerSetting(context);
        } else if (id == R.id.set) {
            Navigator.openSettings(context);
        } else if (id == R.id.my_vip) {
            Navigator.openVisitorList(context);
        } else if (id == R.id.my_kefu) {
            Navigator.openWeb(context, ApiConfig.MINE_MENU_PAGE);
        } else if (id == R.id.my_rel) {
            Navigator.openAuth(context);
        } else if (id == R.id.my_box) {
            Navigator.openGiftWall(context);
        } else if (id == R.id.vip_info) {
            Navigator.openVisitorList(context);
        } else if (id == R.id.vip) {
            // The destination depends on the bound user's sex: 1 opens the visitor list, and any
            // other value opens the auth screen.
            if (user == null) {
                return;
            }

            if (user.getSex() == 1) {
                Navigator.openVisitorList(context);
            } else {
                Navigator.openAuth(context);
            }
        } else if (id == R.id.user_setting) {
            Navigator.openVideoPriceSetting(context);
        } else if (id == R.id.btn_follow) {
            Navigator.openWallet(context);
        } else if (id == R.id.btn_fans) {
            Navigator.openCoins(context);
        } else if (id == R.id.btn_visitor) {
            Navigator.openDressingCenter(context);
        } else if (id == R.id.btn_gift) {
            Navigator.openUserHome(context, UserSession.getInstance().getUserId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding from the session on each resume shows profile changes made on other screens
        // without a network call.
        bindUser(UserSession.getInstance().getUser());

        updateHeaderHeight();
    }

    private void updateHeaderHeight() {
        // The "text_big" preference defaults to false; when set, the header is 80dp tall instead
        // of 60dp.
        boolean isBigText = SharedPrefs.getInstance().getBoolean("text_big", false);
        if (isBigText) {
            headerView.getLayoutParams().height = DensityUtils.dp2px(80);
        } else {
            headerView.getLayoutParams().height = DensityUtils.dp2px(60);
        }
    }

    /**
     * Stores the user and writes avatar, nickname, id and counters into the header, converting
     * each number to a String so setText does not read it as a resource id. A sex value of 1 hides
     * the gift button and its sub view; any other value shows both again, so rebinding always
     * resets their visibility.
     */
    private void bindUser(UserEntity user) {
        this.user = user;

        ImageLoader.loadImage(context, user.getAvatar(), avatarView);

        nicknameView.setText(user.getUserNickname());
        vidView.setText("" + user.getVid());
        attentCountView.setText("" + user.getAttentCount());
        fansCountView.setText("" + user.getFansCount());
        visitorCountView.setText("" + user.getNewVisitor());

        if (user.getSex() == 1) {
            findView(R.id.btn_gift).setVisibility(View.GONE);
            findView(R.id.gift_sub).setVisibility(View.GONE);
        } else {
            findView(R.id.gift_sub).setVisibility(View.VISIBLE);
            findView(R.id.btn_gift).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the whole grid list and notifies the adapter, then swaps the share banner's image
     * and click target. With permission the banner opens the invite-friends screen; without it, it
     * shows the locked image and opens the invite web page.
     */
    private void bindInvitePermission(boolean isInvitePermission) {
        settingsAdapter.setItems(buildSettings(isInvitePermission));
        settingsAdapter.notifyChanged();

        if (isInvitePermission) {
            ImageView invitePermissionBg = findView(R.id.share);
            invitePermissionBg.setImageResource(R.mipmap.img_invite_banner);
            invitePermissionBg.setScaleType(ImageView.ScaleType.FIT_XY);
            findView(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openInviteFriends(context);
                }
            });
        } else {
            ImageView invitePermissionBg = findView(R.id.share);
            invitePermissionBg.setImageResource(R.mipmap.img_invite_banner_locked);
            invitePermissionBg.setScaleType(ImageView.ScaleType.FIT_XY);
            invitePermissionBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openWebPage(context, ApiConfig.INVITE_PAGE,false);
                }
            });
        }
    }

}
