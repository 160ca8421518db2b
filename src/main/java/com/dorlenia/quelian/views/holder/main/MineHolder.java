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

/**
 * Profile screen: header with user fields and counters, a four-column settings grid, and an invite
 * banner whose image and target depend on a server permission check.
 */
public class MineHolder extends ClickableHolder {

    private RoundedImageView avatarView;
    private TextView nicknameView;
    private TextView vidView;

    private TextView giftCountView;
    private TextView attentCountView;
    private TextView fansCountView;
    private TextView visitorCountView;

    private SettingAdapter2 settingsAdapter;
    private RecyclerView settingsList;

    /**
     * Last bound user. onViewClick reads its sex to choose a destination.
     */
    private UserEntity user;

    private View headerView;

    public MineHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected int getLayoutId() {
        return 2131493266;
    }

    @Override
    public void initView() {
        setupBase();

        headerView = findView(2131297671);
        nicknameView = findView(2131297119);
        vidView = findView(2131297634);
        avatarView = findView(2131296411);
        giftCountView = findView(2131296819);
        attentCountView = findView(2131296794);
        fansCountView = findView(2131296777);
        visitorCountView = findView(2131297676);


        setClickListener(2131297312);
        setClickListener(R.id.icon);
        setClickListener(2131297670);
        setClickListener(2131297671);
        setClickListener(2131296545);
        setClickListener(2131297359);
        setClickListener(2131297639);
        setClickListener(2131296542);
        setClickListener(2131296538);
        setClickListener(2131296601);
        setClickListener(2131297114);
        setClickListener(2131297116);
        setClickListener(2131297118);
        setClickListener(2131297115);


        settingsList = findView(2131297282);
        // Four columns. With permission there are 8 entries, which make 2 full rows. Without it
        // there are 5, which make one full row and one item on the next.
        settingsList.setLayoutManager(new GridLayoutManager(context, 4));
        settingsAdapter = new SettingAdapter2(context);
        settingsList.setAdapter(settingsAdapter);

        // Binds the no-permission state first so the grid and banner are filled before the network
        // reply. loadInvitePermission rebuilds both if the check succeeds.
        bindInvitePermission(false);
        // bindUser dereferences its argument, so the session user must be non-null here.
        bindUser(UserSession.getInstance().getUser());
        loadInvitePermission();
    }

    /**
     * Entry order matters for the grid: the invite entries sit around the call-setting entry, so
     * positions shift with permission.
     */
    private List<SettingEntity> buildSettings(boolean isInvitePermission) {
        List<SettingEntity> settingEntities = new ArrayList<>();
        if (isInvitePermission) {
            settingEntities.add(new SettingEntity("\u6211\u7684\u56e2\u961f", 2131624587, new OnItemClickListener<SettingEntity>() {
                @Override
                public void onItemClick(SettingEntity item, int position) {
                    Navigator.openMyTeam(context);
                }
            }));
        }
        settingEntities.add(new SettingEntity("\u901a\u8bdd\u8bbe\u7f6e", 2131624630, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openCallSetting(context);
            }
        }));
        if (isInvitePermission) {
            settingEntities.add(new SettingEntity("\u586b\u5199\u9080\u8bf7\u7801", 2131624636, new OnItemClickListener<SettingEntity>() {
                @Override
                public void onItemClick(SettingEntity item, int position) {
                    Navigator.openInviteCodeInput(context);
                }
            }));

            settingEntities.add(new SettingEntity("\u9080\u8bf7\u597d\u53cb", 2131624629, new OnItemClickListener<SettingEntity>() {
                @Override
                public void onItemClick(SettingEntity item, int position) {
                    Navigator.openInviteFriends(context);
                }
            }));
        }

        settingEntities.add(new SettingEntity("\u6211\u7684\u5ea7\u9a7e", 2131624632, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openMyMount(context);
            }
        }));

        settingEntities.add(new SettingEntity("\u7f8e\u989c\u8bbe\u7f6e", 2131624626, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openBeautySetting(context);
            }
        }));

        settingEntities.add(new SettingEntity("\u5b89\u5168\u4e2d\u5fc3", 2131624595, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openSafeCenter(context);
            }
        }));

        settingEntities.add(new SettingEntity("\u8bbe\u7f6e", 2131624639, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int position) {
                Navigator.openSettings(context);
            }
        }));

        return settingEntities;
    }

    private void loadInvitePermission() {
        HttpUtils.checkInvitePermission(new HttpEntityCallBack<BaseEntity<GiftPermissionEntity>>() {
            @Override
            public void onSuccess(BaseEntity<GiftPermissionEntity> result, String msg) {
                GiftPermissionEntity entity = result.getData();

                // getData() must be non-null here. No failure handler is supplied, so on error the
                // no-permission layout stays.
                bindInvitePermission(entity.isPermission());
            }
        });
    }

    @Override
    public void loadData() {
        HttpUtils.getUserInfo(new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserEntity> result, String msg) {
                bindUser(result.getData());
            }
        });

        // Only the total from the reply is used. The returned items are ignored.
        HttpUtils.getReceiveGiftList(UserSession.getInstance().getUserId(),
                1, 2,
                new HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>>() {
                    @Override
                    public void onSuccess(BaseEntity<ListEntity<DressingCenterEntity>> result, String msg) {

                        int total = result.getData().getTotal();

                        // Concatenation turns the int into text. TextView.setText(int) would treat
                        // the number as a resource id.
                        giftCountView.setText("" + total);
                    }
                });
    }

    @Override
    protected void onViewClick(int id) {
        super.onViewClick(id);
        // Several ids share a destination: two open the gift wall and three open the visitor list.
        if (id == 2131297312) {
            Navigator.openGiftWall(context);
        } else if (id == R.id.icon) {
            Navigator.openAnswerSetting(context);
        } else if (id == 2131297359) {
            Navigator.openSettings(context);
        } else if (id == 2131297118) {
            Navigator.openVisitorList(context);
        } else if (id == 2131297115) {
            Navigator.openWeb(context, ApiConfig.MINE_MENU_PAGE);
        } else if (id == 2131297116) {
            Navigator.openAuth(context);
        } else if (id == 2131297114) {
            Navigator.openGiftWall(context);
        } else if (id == 2131297671) {
            Navigator.openVisitorList(context);
        } else if (id == 2131297670) {
            // Does nothing while no user has been bound.
            if (user == null) {
                return;
            }

            // Mirrors bindUser: sex 1 goes to the visitor list, any other value goes to auth.
            if (user.getSex() == 1) {
                Navigator.openVisitorList(context);
            } else {
                Navigator.openAuth(context);
            }
        } else if (id == 2131297639) {
            Navigator.openVideoPriceSetting(context);
        } else if (id == 2131296542) {
            Navigator.openWallet(context);
        } else if (id == 2131296538) {
            Navigator.openCoins(context);
        } else if (id == 2131296601) {
            Navigator.openDressingCenter(context);
        } else if (id == 2131296545) {
            Navigator.openUserHome(context, UserSession.getInstance().getUserId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binds from the session on every resume so changes made on other screens show.
        // loadData fetches fresh values from the server.
        bindUser(UserSession.getInstance().getUser());

        updateHeaderHeight();
    }

    private void updateHeaderHeight() {
        // The "text_big" preference defaults to false. It gives a header height of 80dp when true
        // and 60dp otherwise. Only the layout params are changed here.
        boolean isBigText = SharedPrefs.getInstance().getBoolean("text_big", false);
        if (isBigText) {
            headerView.getLayoutParams().height = DensityUtils.dp2px(80);
        } else {
            headerView.getLayoutParams().height = DensityUtils.dp2px(60);
        }
    }

    /**
     * user must be non-null. Each call replaces the user that onViewClick reads.
     */
    private void bindUser(UserEntity user) {
        this.user = user;

        ImageLoader.loadImage(context, user.getAvatar(), avatarView);

        nicknameView.setText(user.getUserNickname());
        vidView.setText("" + user.getVid());
        attentCountView.setText("" + user.getAttentCount());
        fansCountView.setText("" + user.getFansCount());
        visitorCountView.setText("" + user.getNewVisitor());

        // Both branches set visibility explicitly because this runs again on every resume and the
        // sex value can change between binds.
        if (user.getSex() == 1) {
            findView(2131296545).setVisibility(View.GONE);
            findView(2131296820).setVisibility(View.GONE);
        } else {
            findView(2131296820).setVisibility(View.VISIBLE);
            findView(2131296545).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the whole settings list and the banner click listener on each call, so only the
     * latest permission state decides where taps go.
     */
    private void bindInvitePermission(boolean isInvitePermission) {
        settingsAdapter.setItems(buildSettings(isInvitePermission));
        settingsAdapter.notifyChanged();

        if (isInvitePermission) {
            ImageView invitePermissionBg = findView(2131297365);
            invitePermissionBg.setImageResource(2131624592);
            invitePermissionBg.setScaleType(ImageView.ScaleType.FIT_XY);
            findView(2131297365).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openInviteFriends(context);
                }
            });
        } else {
            ImageView invitePermissionBg = findView(2131297365);
            invitePermissionBg.setImageResource(2131624599);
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
