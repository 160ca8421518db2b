/*
 * Settings screen. buildSettingList makes a fresh list of SettingEntity rows, each with its own
 * label, optional switch state or cache-size text, and click handler, and SettingAdapter shows
 * them in a vertical list. Switch states are read from SharedPrefs or the session user when the
 * list is built. Each handler therefore first stores the new value, then rebuilds the whole list
 * and calls notifyDataSetChanged so the rows show it. Cache clearing shows a loading dialog,
 * deletes caches on the calling thread, and rebuilds the list two seconds later. The logout view
 * opens the settings options page.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.SettingEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.adapter.SettingAdapter;
import app.chat.ChatManager;
import app.session.ApiConfig;
import app.session.UserSession;
import app.util2.CacheManager;
import app.util2.DialogUtils;
import app.util2.SharedPrefs;
import app.util2.ThreadUtils;
import app.util2.ToastUtils;

import router.Navigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

/**
 * 设置页
 */
public class SettingActivity extends AbsActivity {

    private SettingAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Deletion finishes before the delayed task is posted. The 2000 ms delay only sets how long
     * the dialog stays up and when the list is rebuilt.
     */
    private void clearCache() {
        final Dialog progressDialog = DialogUtils.createLoadingDialog(this.context, "清除中");
        progressDialog.show();
        CacheManager.getInstance().clearAllCache();
        File gifDir = new File(UserSession.gifDir);
        // The gif directory is deleted only when it exists and its File.length() is above zero.
        if (gifDir.exists() && gifDir.length() > 0L) {
            CacheManager.delete(gifDir);
        }

        ThreadUtils.postDelayed(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The rebuilt list calls getCacheSize again, so the cache row carries the size
                // measured after deletion.
                SettingActivity.this.adapter.replaceDataWithoutNotify(SettingActivity.this.buildSettingList());
                ToastUtils.showToast("成功清除緩存");
            }
        }, 2000L);
    }

    /**
     * Provides the text shown on the cache-clearing row.
     */
    private String getCacheSize() {
        return CacheManager.getInstance().getTotalCacheSize();
    }

    /**
     * The order of add calls is the display order. The list is rebuilt on every change instead of
     * patching single rows.
     */
    private List<SettingEntity> buildSettingList() {
        List<SettingEntity> list = new ArrayList<>();
        list.add(new SettingEntity("权限设置", new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity o, int pos) {
                Navigator.toPermissionSetting(context);
            }
        }));
        list.add(new SettingEntity("黑名单", new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity o, int pos) {
                Navigator.toBlacklist(context);
            }
        }));
        // Defaults to false when the key has never been written.
        boolean value = SharedPrefs.getInstance().getBooleanWithDefault("text_big", false);
        list.add(new SettingEntity("大字体模式", value, 1, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int pos) {
                // item holds the state from when the list was built, and the handler stores its
                // negation. For example, a row showing on stores false.
                boolean checked = item.isCheak();
                SharedPrefs.getInstance().putBoolean("text_big", !checked);
                ToastUtils.showLongToast("设置成功");
                adapter.replaceDataWithoutNotify(SettingActivity.this.buildSettingList());
                adapter.notifyDataSetChanged();
            }
        }));
        // Defaults to true, so this switch reads as on until the user changes it.
        value = SharedPrefs.getInstance().getBooleanWithDefault("set_gexing", true);
        list.add(new SettingEntity("个性化推荐", value, 1, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int pos) {
                boolean checked = item.isCheak();
                SharedPrefs.getInstance().putBoolean("set_gexing", !checked);
                ToastUtils.showLongToast("设置成功");
                adapter.replaceDataWithoutNotify(SettingActivity.this.buildSettingList());
                adapter.notifyDataSetChanged();
            }
        }));
        // The pref stores "sound closed" while the row shows "sound on", hence the negation.
        // Tapping a row that shows on (checked true) closes sound and stores true. Tapping it
        // again stores false and reopens sound.
        value = SharedPrefs.getInstance().getBoolean("chatMusicClose");
        list.add(new SettingEntity("音效", !value, 1, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int pos) {
                boolean checked = item.isCheak();
                ChatManager.getInstance().setSoundClosed(checked);
                SharedPrefs.getInstance().putBoolean("chatMusicClose", checked);
                ToastUtils.showLongToast("设置成功");
                adapter.replaceDataWithoutNotify(SettingActivity.this.buildSettingList());
                adapter.notifyDataSetChanged();
            }
        }));
        UserEntity entity = UserSession.getInstance().getUser();
        // showCity is computed at build time as the value to send next: a current value of 1 sends
        // 0, and any other value sends 1. The row's switch shows on when the current value is 1.
        final int showCity = entity.getShowCity() == 1 ? 0 : 1;
        list.add(new SettingEntity("隐藏地址", entity.getShowCity() == 1, 1, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity settingEntity, int pos) {
                HttpUtils.setUserSetting(showCity, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> result, String msg) {
                        // The session user is updated only after the server accepts, so the
                        // rebuild shows the new state. On an error, the row stays as it was.
                        UserSession.getInstance().getUser().setShowCity(showCity);
                        ToastUtils.showToast(msg);
                        adapter.replaceDataWithoutNotify(SettingActivity.this.buildSettingList());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }));
        list.add(new SettingEntity("用户协议", new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity settingEntity, int pos) {
                Navigator.toWebView(context, ApiConfig.USER_AGREEMENT_URL);
            }
        }));
        list.add(new SettingEntity("隐私协议", new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity settingEntity, int pos) {
                Navigator.toWebView(context, ApiConfig.PRIVACY_POLICY_URL);
            }
        }));
        list.add(new SettingEntity("青少年模式", new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity settingEntity, int pos) {
                Navigator.toTeenMode(context);
            }
        }));
        list.add(new SettingEntity("注销账号", new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity item, int pos) {
                Navigator.toCancelAccount(context);
            }
        }));
        // The third argument is the cache-size text shown on this row.
        list.add(new SettingEntity("清除缓存", getCacheSize(), new OnItemClickListener<SettingEntity>() {
            public void onItemClick(SettingEntity item, int pos) {
                clearCache();
                // Rebuilds at once, while the delayed task in clearCache rebuilds again after two
                // seconds.
                adapter.replaceDataWithoutNotify(SettingActivity.this.buildSettingList());
                adapter.notifyDataSetChanged();
            }
        }));
        list.add(new SettingEntity("关于鹊恋", new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity settingEntity, int pos) {
                Navigator.toAbout(context);
            }
        }));
        return list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("设置");
        this.bindClickById(R.id.logout);
        recyclerView = findViewById(R.id.refreshView);
        adapter = new SettingAdapter(context);
        adapter.replaceDataWithoutNotify(buildSettingList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        GridSpacingDecoration decoration = new GridSpacingDecoration(context, 0xFFFFFF, 5, 5);
        decoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Base handling runs first. The logout view reaches this method through bindClickById in
     * initView.
     */
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.logout) {
            Navigator.toSettingOption(context);
        }

    }

    protected int getLayoutId() {
        return R.layout.settings_activity;
    }
}
