/*
 * Shows a row of day options for a SKU, only one of which is selected. Each row stores two tags:
 * the entity as the plain tag and its position under the R.id.name key. A tap updates
 * selectedPosition, rebinds every row and then reports the entity and position, but only when an
 * itemClickListener is set. The selected row gets the selected background and white text; the
 * others get the normal background and a grey text colour.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.SkuEntity;

/**
 * Sku 天数选择，点击后记录选中位置
 */
public class SkuDayAdapter extends BaseListAdapter<SkuEntity> {

    /**
     * Defaults to 0, so the first day is shown selected before any tap.
     */
    private int selectedPosition;

    public SkuDayAdapter(Context context) {
        super(context);
    }

    /**
     * The cast is safe because onCreateViewHolder only creates DayHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DayHolder) holder).bind(data.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(inflater.inflate(R.layout.item_dressing_sku, parent, false));
    }

    class DayHolder extends RecyclerView.ViewHolder {

        private TextView dayView;

        public DayHolder(View view) {
            super(view);
            dayView = view.findViewById(R.id.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    // With no listener set, the tap is ignored and the selection does not change.
                    if (itemClickListener != null) {
                        // The keyed tag holds the position set in bind; the plain tag holds the
                        // entity.
                        int position = (int) v.getTag(R.id.name);
                        selectedPosition = position;
                        // Rebinding before calling the listener moves the highlight first, so the
                        // listener sees the new selection already drawn.
                        notifyDataSetChanged();
                        itemClickListener.onItemClick((SkuEntity) tag, position);
                    }
                }
            });
        }

        void bind(SkuEntity entity, int position) {
            // The plain tag holds the entity itself, which the click listener casts back to
            // SkuEntity.
            itemView.setTag(entity);
            itemView.setTag(R.id.name, position);
            // Example: with selectedPosition 2, only the third day gets the selected background
            // and white text.
            if (position == selectedPosition) {
                dayView.setBackgroundResource(R.mipmap.bg_sku_day_selected);
                dayView.setTextColor(Color.WHITE);
            } else {
                dayView.setBackgroundResource(R.mipmap.bg_sku_day_normal);
                // The grey colour is looked up again on each bind through the context field from
                // BaseListAdapter.
                dayView.setTextColor(ContextCompat.getColor(context, R.color._616161));
            }
            dayView.setText(entity.getDay());
        }
    }
}
