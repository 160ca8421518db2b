/*
 * Displays a read-only list of items, each with an icon, a name and a quantity, and handles no
 * clicks. Each bind loads the thumbnail, sets the name and builds the count text from the fixed
 * unit prefix and the item's nums value.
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

import cn.bar.R;

import com.dorlenia.quelian.entity.DressingCenterEntity;

import app.util2.FormatUtils;

public class ItemCountAdapter extends BaseListAdapter<DressingCenterEntity> {

    /**
     * Prefix passed first to FormatUtils.concat for every row's count text.
     */
    private String unit = "x";

    public ItemCountAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemCountViewHolder(inflater.inflate(R.layout.item_count, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemCountViewHolder) holder).bind(data.get(position));
    }

    class ItemCountViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        TextView nameView;

        TextView countView;

        public ItemCountViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.tvName);
            countView = itemView.findViewById(R.id.count);
        }

        void bind(DressingCenterEntity entity) {
            ImageLoader.load(context, entity.getThumb(), iconView);
            nameView.setText(entity.getName());
            // The count is turned into a string with "" + before joining. For nums 3, the call is
            // concat("x", "3").
            countView.setText(FormatUtils.concat(unit, "" + entity.getNums()));
        }
    }
}
