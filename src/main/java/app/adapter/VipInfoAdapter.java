/*
 * Shows VIP plans as a single-choice list, with the chosen index kept in selectedPosition. A row
 * click stores the tapped position, redraws every row so the focused backgrounds move, and then
 * reports the entity to itemClickListener. getSelectedItem reads back the current choice.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;

import cn.bar.R;

import com.dorlenia.quelian.entity.VipInfoEntity;

public class VipInfoAdapter extends BaseListAdapter<VipInfoEntity> {

    /**
     * Defaults to 0, so the first plan is highlighted, and returned by getSelectedItem, before any
     * click.
     */
    private int selectedPosition;

    public VipInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipInfoViewHolder(inflater.inflate(R.layout.vip_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VipInfoViewHolder) {
            ((VipInfoViewHolder) holder).bind(data.get(position), position);
        }
    }

    public VipInfoEntity getSelectedItem() {
        // Looks up the plan by index in the current data, so the list must hold more than
        // selectedPosition items when this is called.
        return data.get(selectedPosition);
    }

    class VipInfoViewHolder extends RecyclerView.ViewHolder {

        View leftBackground;

        View rightBackground;

        TextView titleView;

        TextView priceView;

        public VipInfoViewHolder(View itemView) {
            super(itemView);
            leftBackground = itemView.findViewById(R.id.background1);
            rightBackground = itemView.findViewById(R.id.background2);
            titleView = itemView.findViewById(R.id.tvMoney);
            priceView = itemView.findViewById(R.id.time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    int position = (int) tag;
                    // The selection is updated and the rows redrawn before the listener runs, so
                    // the listener already sees the new choice through getSelectedItem.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        VipInfoEntity entity = data.get(position);
                        itemClickListener.onItemClick(entity, position);
                    }
                }
            });
        }

        void bind(VipInfoEntity entity, int position) {
            itemView.setTag(position);
            // The selected row gets the focus shapes on both halves. Every other row is reset to
            // the normal shapes, which also clears stale focus on recycled rows.
            if (position == selectedPosition) {
                leftBackground.setBackgroundResource(R.drawable.shape_left_focus);
                rightBackground.setBackgroundResource(R.drawable.shape_right_focus);
            } else {
                leftBackground.setBackgroundResource(R.drawable.shape_left_normal);
                rightBackground.setBackgroundResource(R.drawable.shape_right_normal);
            }
            // The name goes into the view found by R.id.time, and the coin money into the view
            // found by R.id.tvMoney.
            priceView.setText(entity.getName());
            titleView.setText(entity.getCoinMoney());
        }
    }
}
