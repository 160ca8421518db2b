/*
 * Shows settings rows, each with a title and an optional icon, inflated from
 * item_main_user_setting_v2. setItems replaces the list without a redraw, so the caller triggers
 * one through notifyChanged. A row click goes first to the adapter's itemClickListener, then to
 * the entity's own callback, and then redraws the whole list.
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

public class SettingAdapter2 extends BaseListAdapter<SettingEntity> {

    public SettingAdapter2(Context context) {
        super(context);
    }

    /**
     * No rows redraw until notifyChanged or another notify call follows.
     */
    public void setItems(List<SettingEntity> items) {
        replaceDataWithoutNotify(items);
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // SettingViewHolder is the only holder type created, so the check just guards the cast.
        if (holder instanceof SettingViewHolder) {
            ((SettingViewHolder) holder).bind(getData().get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingViewHolder(inflater.inflate(R.layout.item_main_user_setting_v2, parent, false));
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView iconView;

        public SettingViewHolder(@NonNull View itemView) {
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
                    // may be absent.
                    OnItemClickListener<SettingEntity> callBack = entity.getCallBack();
                    if (callBack != null) {
                        callBack.onItemClick(entity, position);
                    }
                    // Every row is redrawn so that any changes the callbacks made to the entities
                    // appear.
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(SettingEntity item, int position) {
            itemView.setTag(position);
            titleText.setText(item.getTitle());
            // A zero resource leaves the ImageView untouched, so it keeps the layout's image or
            // the icon from an earlier bind.
            if(item.getRes() != 0){iconView.setImageResource(item.getRes());}
        }
    }

}
