/*
 * Shows dress-up items in one of two modes chosen by setShowExpire: an owned view with expiry text
 * and a usage status, or a shop view with a price. In the shop view, setType decides whether the
 * price is a diamond score or a money amount taken from the first SKU. Each bind tags the row and
 * both buttons with the entity itself, and a click reports that entity with a code for the part
 * that was tapped. Both setters only store their value, so rows already drawn keep the old mode
 * until they are bound again.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;
import app.session.UserSession;

import cn.bar.R;

import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.SkuEntity;

import java.util.List;

public class DressingCenterAdapter extends BaseListAdapter<DressingCenterEntity> {

    /**
     * Compared with "good" in shop mode. It has no default, so it must be set to a non-null value
     * before such a bind, or the equals call throws a NullPointerException.
     */
    private String type;

    /**
     * True selects the owned-items layout. False, the default, selects the shop layout.
     */
    private boolean showExpire;

    public DressingCenterAdapter(Context context) {
        super(context);
    }

    public void setShowExpire(boolean showExpire) {
        this.showExpire = showExpire;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DressingCenterViewHolder(inflater.inflate(R.layout.dressing_center, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DressingCenterViewHolder) holder).bind(data.get(position), position);
    }

    class DressingCenterViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbView;

        private TextView titleView;

        private TextView statusView;

        private TextView expireView;

        private TextView priceView;

        private TextView unitView;

        private LinearLayout containerLayout;

        private TextView firstActionView;

        private TextView secondActionView;

        public DressingCenterViewHolder(View itemView) {
            super(itemView);
            firstActionView = itemView.findViewById(R.id.button1);
            secondActionView = itemView.findViewById(R.id.button2);
            thumbView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            expireView = itemView.findViewById(R.id.expiryTime);
            statusView = itemView.findViewById(R.id.status);
            unitView = itemView.findViewById(R.id.time);

            firstActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }

                    if (itemClickListener != null) {
                        // The second argument is an action code, not a position: 1 for the first
                        // button, 2 for the second button and 0 for the row itself.
                        itemClickListener.onItemClick((DressingCenterEntity) tag, 1);
                    }
                }
            });

            secondActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick((DressingCenterEntity) tag, 2);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick((DressingCenterEntity) tag, 0);
                    }
                }
            });

            containerLayout = itemView.findViewById(R.id.llMoney);
            priceView = itemView.findViewById(R.id.money);
        }

        void bind(DressingCenterEntity entity, int position) {
            // The entity is stored on all three views, so each click handler can report it without
            // looking up a position.
            itemView.setTag(entity);
            firstActionView.setTag(entity);
            secondActionView.setTag(entity);
            ImageLoader.loadThumb(context, entity.getThumb(), thumbView);
            titleView.setText(entity.getName());
            if (showExpire) {
                containerLayout.setVisibility(View.GONE);
                expireView.setVisibility(View.VISIBLE);
                expireView.setText("" + entity.getExpireText());
                // Status order: a defaultShow of 1 shows "正在使用" whatever the status is. Otherwise,
                // status 0 hides the label and any other status shows "已激活".
                if (entity.getDefaultShow() == 1) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText("正在使用");
                } else if (entity.getStatus() == 0) {
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText("已激活");
                }
                // Both action buttons are hidden in owned mode.
                firstActionView.setVisibility(View.GONE);
                secondActionView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.GONE);
                expireView.setVisibility(View.GONE);
                if (UserSession.getInstance().getUser().getSex() == 2) {
                    containerLayout.setVisibility(View.VISIBLE);
                } else {
                    containerLayout.setVisibility(View.VISIBLE);
                }
                // Type "good" prices the item in diamonds from its score and hides the duration
                // unit and the first button. Any other type prices the item in yuan.
                if (type.equals("good")) {
                    priceView.setText(entity.getScore() + "钻石");
                    unitView.setVisibility(View.GONE);
                    firstActionView.setVisibility(View.GONE);
                } else {
                    List<SkuEntity> skuEntities = entity.getSku();
                    // With no SKUs, the entity's own money is shown with a blank unit. Otherwise
                    // only the first SKU counts. Example: a first SKU with money "30" and day 7
                    // shows "30元" and "/7".
                    if (skuEntities == null || skuEntities.size() == 0) {
                        priceView.setText(entity.getMoney() + "元");
                        unitView.setText("");
                    } else {
                        SkuEntity skuEntity = skuEntities.get(0);
                        String money = skuEntity.getMoney();
                        priceView.setText(money + "元");
                        unitView.setText("/" + skuEntity.getDay());
                    }
                }
            }
        }
    }
}
