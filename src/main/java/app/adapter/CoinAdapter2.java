/*
 * Shows a single-choice grid of coin recharge packages, with the choice held both as
 * selectedPosition and as each CoinBean's checked flag. One click listener, built in the
 * constructor and attached to every row, moves the check mark by clearing the old bean, checking
 * the new one and sending payload refreshes for just those two rows. Binding goes through the
 * payload overload: a full bind fills the texts and the position tag, while a payload bind only
 * redraws the check background.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;

import cn.bar.R;

import com.dorlenia.quelian.entity.CoinBean;

import app.util2.StringResources;

import java.util.ArrayList;
import java.util.List;

public class CoinAdapter2 extends BaseListAdapter<CoinBean> {

    /**
     * Fetched once in the constructor and reused by every bind, so rows never look the drawable up
     * again.
     */
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    /**
     * Index of the checked row, or -1 when none is checked. It is public, so outside code can read
     * or reset it.
     */
    public int selectedPosition = -1;
    /**
     * Only the value "paypal" switches the coin text to the PayPal amount. Any other value, this
     * empty default included, shows the regular coin amount.
     */
    private String paymentType = "";
    private String moneyLabel;
    private String giveLabel;
    private LayoutInflater inflater2;
    private View.OnClickListener itemClickListener3;

    public CoinAdapter2(Context context) {
        super(context);
        // Replaces any list the base constructor may have set, so the adapter starts empty.
        data = new ArrayList<>();
        this.inflater2 = LayoutInflater.from(context);

        // 初始化标签
        this.giveLabel = StringResources.getString(R.string.coin_give_format1);
        this.moneyLabel = StringResources.getString(R.string.recharge_money_format1);

        this.itemClickListener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag is the row position written by the last full bind. A row with no tag was
                // never fully bound, and its click is dropped.
                final int adapterPosition = (Integer) tag;
                CoinBean bean = (CoinBean) CoinAdapter2.this.data.get(adapterPosition);
                // Clicking the row that is already selected changes nothing on screen but still
                // reaches the outer listener below. Example: with row 2 selected, clicking row 5
                // unchecks bean 2, refreshes row 2, checks bean 5, refreshes row 5 and stores 5.
                if (CoinAdapter2.this.selectedPosition != adapterPosition) {
                    // The range check skips the uncheck when nothing is selected (-1) or when the
                    // list has shrunk below the old index.
                    if (CoinAdapter2.this.selectedPosition >= 0 &&
                            CoinAdapter2.this.selectedPosition < CoinAdapter2.this.data.size()) {
                        ((CoinBean) CoinAdapter2.this.data.get(CoinAdapter2.this.selectedPosition)).setChecked(false);
                        // Passing a payload makes bind skip the text setup and only swap the check
                        // background.
                        CoinAdapter2.this.notifyItemChanged(CoinAdapter2.this.selectedPosition, "payload");
                    }

                    bean.setChecked(true);

                    CoinAdapter2.this.notifyItemChanged(adapterPosition, "payload");
                    CoinAdapter2.this.selectedPosition = adapterPosition;
                }

                if (CoinAdapter2.this.itemClickListener != null) {
                    CoinAdapter2.this.itemClickListener.onItemClick(bean, adapterPosition);
                }
            }
        };

        // 缓存资源引用
        this.checkedBackground = ContextCompat.getDrawable(context, R.drawable.ic_list_check);
        this.uncheckedBackground = ContextCompat.getDrawable(context, R.drawable.ic_list_uncheck);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinViewHolder(this.inflater2.inflate(R.layout.coin2, parent, false));
    }

    /**
     * Left empty because binding is done in the payload overload, which RecyclerView calls instead
     * of this one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload is read. An empty list gives null, which triggers the full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        if (holder instanceof CoinViewHolder) {
            ((CoinViewHolder) holder).bind(data.get(position), position, payload);
        }
    }

    class CoinViewHolder extends RecyclerView.ViewHolder {

        TextView coinView;
        TextView moneyView;
        //赠送金币额度
        TextView giveView;
        //赠送金币View
        View giveBadge;

        View checkBox;

        ImageView coinIcon;

        public CoinViewHolder(View itemView) {
            super(itemView);

            coinView = itemView.findViewById(R.id.coin);
            moneyView = itemView.findViewById(R.id.tvMoney);
            giveView = itemView.findViewById(R.id.gift);
            giveBadge = itemView.findViewById(R.id.llGift);
            checkBox = itemView.findViewById(R.id.check);
            coinIcon = itemView.findViewById(R.id.imgCoin);
            itemView.setOnClickListener(itemClickListener3);
        }

        /**
         * With a null payload, every text and the position tag are set. With any payload, only the
         * icon and check background are refreshed, and the position tag from the earlier full bind
         * stays in place.
         */
        void bind(CoinBean bean, int position, Object payload) {
            if (payload == null) {
                this.itemView.setTag(Integer.valueOf(position));

                if ("paypal".equals(CoinAdapter2.this.paymentType)) {
                    this.coinView.setText(bean.getCoin_paypal());
                } else {
                    this.coinView.setText(bean.getCoin());
                }

                this.moneyView.setText(CoinAdapter2.this.moneyLabel + bean.getMoney());

                String give = bean.getGive();
                // A give value of exactly "0" hides the badge with INVISIBLE, which keeps its
                // layout space. Any other value shows the badge with the give label, the amount
                // and the diamond suffix.
                if ("0".equals(give)) {
                    if (this.giveBadge.getVisibility() == View.VISIBLE) {
                        this.giveBadge.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (this.giveBadge.getVisibility() != View.VISIBLE) {
                        this.giveBadge.setVisibility(View.VISIBLE);
                    }
                    this.giveView.setText(CoinAdapter2.this.giveLabel + bean.getGive() + "钻石");
                }
            }

            // The icon and check background are set on every bind, payload or not, so a selection
            // change is drawn straight from the bean's checked flag.
            this.coinIcon.setImageResource(R.mipmap.ic_home_coin);
            // 使用缓存的drawable对象
            this.checkBox.setBackground(bean.isChecked() ? CoinAdapter2.this.checkedBackground : CoinAdapter2.this.uncheckedBackground);
        }
    }
}
