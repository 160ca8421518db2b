/*
 * Shows the "about" screen: the app name with its version, an update check, a log upload, and a
 * list of privacy documents loaded from the server. Tapping the version icon replaces the version
 * text with the channel name, and tapping a list item opens that item's URL.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.PrivacyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.utils.update.UpdateChecker;

import app.adapter.PrivacyAdapter;

import app.util2.AppLogger;
import app.util2.AppVersionUtils;
import app.util2.ToastUtils;

import router.Navigator;

import java.util.List;

import app.listener.OnItemClickListener;

import callback.ActionCallback;

/**
 * 关于我们
 */
public class VersionActivity extends AbsActivity {

    private PrivacyAdapter adapter;

    @Override
    protected void initView() {
        super.initView();

        // Tapping the icon swaps the label to the channel name; nothing in this screen switches it
        // back to the version name.
        findViewById(R.id.version_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) findViewById(R.id.version_tv)).setText("鹊恋" + AppVersionUtils.getChannelName());

            }
        });
        ((TextView) findViewById(R.id.version_tv)).setText("鹊恋" + AppVersionUtils.getVersionName());

        setTitleText("关于鹊恋");

        findViewById(R.id.check_version_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The completion callback is empty, so nothing on this screen changes after the
                // check.
                UpdateChecker.checkUpdate(getActivity(), true, new ActionCallback() {
                    @Override
                    public void onAction(Object... args) {
                    }
                });
            }
        });
        findViewById(R.id.agent_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown as soon as uploadLogs returns, not in response to any upload
                // result.
                AppLogger.uploadLogs();
                ToastUtils.showToast("上传成功");
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrivacyAdapter(context);
        // Each privacy entry opens its own URL through Navigator.
        adapter.setOnItemClickListener(new OnItemClickListener<PrivacyEntity>() {
            @Override
            public void onItemClick(PrivacyEntity entity, int position) {
                Navigator.openUrl(context,entity.getUrl());
            }
        });
        recyclerView.setAdapter(adapter);
        // The list is requested once per initView; the data is replaced without notifying, and the
        // following notifyDataSetChanged redraws it.
        HttpUtils.getPrivacyList(new HttpEntityCallBack<BaseEntity<List<PrivacyEntity>>>() {
            @Override
            public void onSuccess(BaseEntity<List<PrivacyEntity>> entityBaseEntity, String msg) {
                List<PrivacyEntity> privacyList = entityBaseEntity.getData();
                adapter.replaceDataWithoutNotify(privacyList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version;
    }
}
