/*
 * Shows settings rows, each with a title and an optional icon, inflated from
 * item_main_user_setting_v3. setItems replaces the list without notifying, so a redraw must be
 * triggered through the adapter's notify methods. A row click goes to the adapter's
 * itemClickListener, then to the entity's own callback, and then redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.listener.OnItemClickListener;

import cn.bar.R;

import com.dorlenia.quelian.entity.SettingEntity;

import java.util.List;

public class SettingListAdapter extends BaseListAdapter<SettingEntity> {

    public SettingListAdapter(Context context) {
        super(context);
    }

    /**
     * This swaps the data only. Nothing redraws until a notify call.
     */
    public void setItems(List<SettingEntity> items) {
        replaceDataWithoutNotify(items);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // SettingListViewHolder is the only holder type created, so the check just guards the
        // cast.
        if (holder instanceof SettingListViewHolder) {
            ((SettingListViewHolder) holder).bind(getData().get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingListViewHolder(inflater.inflate(R.layout.item_main_user_setting_v3, parent, false));
    }

    class SettingListViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView iconView;

        public SettingListViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv);
            iconView  = itemView.findViewById(R.id.image);
            // The position comes from the tag bind sets. An unbound view has no tag and is
            // ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    Object tag = v.getTag();
                    if (tag == null) {return;}
                    int position = (int) tag;
                    SettingEntity entity = getData().get(position);

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(entity,position);
                    }
                    // The entity's own callback runs after the adapter-wide listener. Either one
                    // may be null.
                    OnItemClickListener<SettingEntity> callBack = entity.getCallBack();
                    if (callBack != null) {
                        callBack.onItemClick(entity, position);
                    }
                    // A full redraw lets any changes the callbacks made to the entities appear.
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(SettingEntity item, int position) {
            itemView.setTag(position);
            titleText.setText(item.getTitle());
            // A zero resource leaves the ImageView untouched, keeping the layout's image or the
            // icon from an earlier bind.
            if(item.getRes() != 0){iconView.setImageResource(item.getRes());}
        }
    }

}
