/*
 * Shows the membership centre: the user's avatar and nickname from the session, a two-column grid
 * of privileges, and the membership expiry state. One request in loadVipRule supplies the
 * privileges, the purchase rules and the pay options. The buy button opens VipPayDialog with the
 * rules and pay options, and it does nothing until that request has succeeded.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.VipPayDialog;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CoinPayBean;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.entity.Vip;
import com.dorlenia.quelian.entity.VipInfoEntity;
import com.dorlenia.quelian.entity.VipLegeEntity;
import com.dorlenia.quelian.entity.VipRuleEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.session.UserSession;

import app.adapter.VipLevelAdapter;

import app.image.ImageLoader;

import java.util.List;

/**
 * 会员中心
 */
public class VipActivity extends AbsActivity {

    private RecyclerView recyclerView;
    private VipLevelAdapter levelAdapter;
    private TextView privilegeCountText;
    private TextView privilegeTitleText;
    private TextView expireText;

    /**
     * Null until loadVipRule succeeds; the buy button checks this before it opens the pay dialog.
     */
    private List<VipInfoEntity> vipRules;
    private List<CoinPayBean> payList;

    /**
     * Fills the rule and pay fields for the pay dialog, replaces the privilege grid, and writes
     * the privilege count and expiry text from a single response.
     */
    private void loadVipRule() {
        HttpUtils.getVipRule(new HttpEntityCallBack<BaseEntity<VipRuleEntity>>() {
            @Override
            public void onSuccess(BaseEntity<VipRuleEntity> entity, String msg) {
                VipRuleEntity vipRuleEntity = entity.getData();
                vipRules = vipRuleEntity.getRule();
                payList = vipRuleEntity.getPayList();
                List<VipLegeEntity> privilegeList = vipRuleEntity.getPrivilegeList();

                levelAdapter.replaceDataWithoutNotify(privilegeList);
                levelAdapter.notifyDataSetChanged();

                // For example, six privileges show "6" and "共计6项权限".
                int size = privilegeList.size();
                privilegeCountText.setText(size + "");
                privilegeTitleText.setText("共计" + size + "项权限");


                Vip vip = vipRuleEntity.getVip();
                // Only an isVip value of 1 shows the end time; any other value shows the
                // not-yet-member text.
                if (vip.getIsVip() == 1) {
                    expireText.setText(vip.getEndTime());
                } else {
                    expireText.setText("暂未开通会员");

                }

            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("会员中心");
        privilegeCountText = findViewById(R.id.tv_privilege_count);
        privilegeTitleText = findViewById(R.id.tv_privilege_title);
        expireText = findViewById(R.id.tv_expire);

        recyclerView = findViewById(R.id.recycclerView);
        // The privileges are laid out in a grid of two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        levelAdapter = new VipLevelAdapter(context);
        recyclerView.setAdapter(levelAdapter);


        // The header uses the locally cached session user, not the server response.
        UserEntity user = UserSession.getInstance().getUser();
        ImageView avatarImage = findViewById(R.id.avatar);
        ImageLoader.loadAvatar(context, user.getAvatar(), avatarImage);
        ((TextView) findViewById(R.id.tv_nickname)).setText(user.getUserNickname());

        loadVipRule();

        findViewById(R.id.array_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the rule request returns is ignored, because the dialog needs both
                // the rule list and the pay list.
                if (vipRules == null) {
                    return;
                }
                VipPayDialog dialog = new VipPayDialog();
                dialog.setVipData(vipRules, payList);
                dialog.show(getSupportFragmentManager(), VipPayDialog.class.getSimpleName());

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }
}
