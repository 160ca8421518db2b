/*
 * Shows the members of an invite team, each row with an avatar, nickname, VID, level label, a
 * "direct" badge and reward and recharge totals. Two flags set through setChangeFlags change how
 * each row behaves. When level is 1 an action button is shown that sends change_reduced with the
 * member's user id and shows the server's message in a toast. When mode is 1 the level label is
 * clickable and passes the member to itemClickListener. Both flags are read when a row is bound,
 * so rows that are already bound keep their old behaviour until they are bound again.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;
import app.util2.ToastUtils;
import cn.bar.R;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.InviteTreamBean;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

/**
 * 邀请团队成员列表
 */
public class InviteTeamAdapter extends BaseListAdapter<InviteTreamBean> {

    //1 等级可点击
    private int mode;

    //1 显示操作按钮
    private int level;

    /**
     * Both flags start at 0, which hides the action button and makes the level label not clickable
     * until setChangeFlags is called.
     */
    public InviteTeamAdapter(Context context) {
        super(context);

    }

    /**
     * The parameter order is level, then mode, the reverse of the order in which they are
     * assigned. Call a notify method afterwards to apply the new flags to rows already shown.
     */
    public void setChangeFlags(int level, int mode) {
        this.mode = mode;
        this.level = level;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only InviteTeamHolder rows are created, so the check always passes.
        if (holder instanceof InviteTeamHolder) {
            ((InviteTeamHolder) holder).bind(getData().get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteTeamHolder(inflater.inflate(R.layout.item_team_list, parent, false));
    }

    class InviteTeamHolder extends RecyclerView.ViewHolder {

        //名称
        private TextView nameView;

        //社交奖励
        private TextView chatRewardView;

        //充值奖励
        private TextView chargeRewardView;

        //推广奖励
        private TextView teamRewardView;


        //直推人数
        private TextView directCountView;

        //注册时间
        private TextView registerTimeView;

        //总充值
        private TextView totalRechargeView;

        //今日充值
        private TextView todayRechargeView;

        //Vid
        private TextView vidView;

        //成员
        private TextView levelView;


        //是否为直推
        private TextView directBadgeView;


        //操作按钮
        private TextView actionView;

        //头像
        private ImageView avatarView;

        /**
         * Only finds the views; all click listeners are attached in bind because they depend on
         * the member and on the flags.
         */
        public InviteTeamHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            chatRewardView = view.findViewById(R.id.chatReward);
            chargeRewardView = view.findViewById(R.id.chargeReward);
            teamRewardView = view.findViewById(R.id.teamReward);

            directCountView = view.findViewById(R.id.directCount);
            registerTimeView = view.findViewById(R.id.registerTime);

            totalRechargeView = view.findViewById(R.id.totalRecharge);
            todayRechargeView = view.findViewById(R.id.todayRecharge);


            vidView = view.findViewById(R.id.vid);

            levelView = view.findViewById(R.id.level);
            directBadgeView = view.findViewById(R.id.directBadge);
            actionView = view.findViewById(R.id.action);
            avatarView = view.findViewById(R.id.avatar);
        }

        public void bind(InviteTreamBean bean, int position) {
            // The tag holds the position, but bind's own listeners use the captured bean and
            // position.
            this.itemView.setTag(position);
            // getUserInfo() is called many times in bind and must not return null.
            nameView.setText(bean.getUserInfo().getUserNickname());
            //社交奖励
            chatRewardView.setText("社交奖励：" + bean.getReward_chat_total());
            //充值奖励
            chargeRewardView.setText("充值奖励：" + bean.getReward_charge_total());

            //推广奖励
            teamRewardView.setText("推广奖励：" + bean.getReward_team());

            //直推人数
            directCountView.setText("直推人数：" + bean.getCount());
            //注册时间
            registerTimeView.setText("注册时间：" + bean.getUserInfo().getCreateTime());
            //总充值
            totalRechargeView.setText("总 充 值：" + bean.getRecharge_total());

            //今日充值
            todayRechargeView.setText("今日充值：" + bean.getRecharge_today());

            //Vid
            vidView.setText(bean.getUserInfo().getVid());

            // A new listener replaces the old one on each bind, so the button always acts on the
            // member now shown in the row.
            if (level == 1) {
                actionView.setVisibility(View.VISIBLE);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only onSuccess is overridden; whatever happens on failure comes from the
                        // HttpEntityCallBack base class.
                        HttpUtils.change_reduced(bean.getUserInfo().getId(), new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                            @Override
                            public void onSuccess(BaseEntity<EmptyEntity> entity, String text) {
                                ToastUtils.showToast(text);

                            }
                        });
                    }
                });
            } else {
                // Hidden, and given a do-nothing listener so that a reused row does not keep the
                // previous member's request.
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            // getIsDirect() returns a boolean.
            if (bean.getUserInfo().getIsDirect()) {
                directBadgeView.setVisibility(View.VISIBLE);
            } else {
                directBadgeView.setVisibility(View.GONE);
            }

            // A switch on a String needs a non-null value; "0" to "3" pick the label, and any
            // other value leaves the label's current text as it is.
            String userLevel = bean.getUserInfo().getUserLevel();
            switch (userLevel) {
                case "0":
                    levelView.setText("会员");
                    break;
                case "1":
                    levelView.setText("超级会员");
                    break;
                case "2":
                    levelView.setText("运营商");
                    break;
                case "3":
                    levelView.setText("合伙人");
                    break;
            }
            // The context field comes from BaseListAdapter.
            ImageLoader.loadImage(context, bean.getUserInfo().getAvatar(), avatarView);

            // The listener captures this bind's bean and position, so each tap reports the member
            // shown at the time of that bind.
            if (mode == 1) {
                levelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(bean, position);
                        }
                    }
                });
            } else {
                // A do-nothing listener replaces any earlier one, so taps do nothing when mode is
                // not 1.
                levelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }
}
