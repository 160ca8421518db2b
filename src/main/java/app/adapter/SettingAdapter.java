/*
 * Shows a settings list with two row kinds chosen by each entity's type. Type 1 gives a toggle row
 * whose switch image reflects isCheak(); any other type gives a clickable row with a subtitle. In
 * both kinds a tap reads the row position from a view tag, calls the adapter-wide
 * itemClickListener, then the entity's own callback, each only if set, then rebinds every row. The
 * adapter never changes isCheak() itself; a toggle only shows a new state when a callback has
 * changed the entity.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.listener.OnItemClickListener;
import cn.bar.R;
import com.dorlenia.quelian.entity.SettingEntity;

/**
 * 类型1为开关项，其余为带副标题的可点击项
 */
public class SettingAdapter extends BaseListAdapter<SettingEntity> {

    public SettingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        SettingEntity entity = data.get(position);
        return entity.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The two holder types are unrelated classes, so at most one branch applies.
        if (holder instanceof SubtitleHolder) {
            ((SubtitleHolder) holder).bind(getData().get(position), position);
        } else if (holder instanceof ToggleHolder) {
            ((ToggleHolder) holder).bind(getData().get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 1 makes a toggle row. Example: types 0 and 2 both get the subtitle layout.
        if (viewType == 1) {
            return new ToggleHolder(inflater.inflate(R.layout.item_setting_cheak, parent, false));
        }
        return new SubtitleHolder(inflater.inflate(R.layout.item_setting, parent, false));
    }

    class ToggleHolder extends RecyclerView.ViewHolder {

        //标题
        private TextView titleView;

        //按钮
        private ImageView iconView;

        public ToggleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv);
            iconView = view.findViewById(R.id.toggle);
            // Only the switch image is clickable, not the whole row, which is why bind also tags
            // iconView with the position.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    // Read from iconView's tag, which bind sets, not from the row.
                    int position = (int) tag;
                    SettingEntity entity = getData().get(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(entity, position);
                    }
                    OnItemClickListener<SettingEntity> callBack = entity.getCallBack();
                    if (callBack != null) {
                        callBack.onItemClick(entity, position);
                    }
                    // The rebind runs after both callbacks, so the switch image shows whatever
                    // isCheak() returns now.
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(SettingEntity entity, int position) {
            this.itemView.setTag(position);
            // The click listener is on iconView and reads this tag, so it must hold the current
            // position.
            iconView.setTag(position);
            titleView.setText(entity.getTitle());
            // Both branches set an image, so a reused row never keeps another row's switch state.
            if (entity.isCheak()) {
                iconView.setImageResource(R.mipmap.ic_switch_checked);
            } else {
                iconView.setImageResource(R.mipmap.ic_switch_unchecked);
            }
        }
    }

    class SubtitleHolder extends RecyclerView.ViewHolder {

        //标题
        private TextView titleView;

        private TextView subtitleView;

        public SubtitleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv);
            subtitleView = view.findViewById(R.id.subtitle);
            // Unlike the toggle row, the whole row takes the tap here.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    int position = (int) tag;
                    SettingEntity entity = getData().get(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(entity, position);
                    }
                    // The entity's own callback runs after the adapter-wide listener.
                    OnItemClickListener<SettingEntity> callBack = entity.getCallBack();
                    if (callBack != null) {
                        callBack.onItemClick(entity, position);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(SettingEntity entity, int position) {
            this.itemView.setTag(position);
            titleView.setText(entity.getTitle());
            // A null subtitle shows as empty text so a reused row does not show an old subtitle.
            if (entity.getSubTitle() != null) {
                subtitleView.setText(entity.getSubTitle());
            } else {
                subtitleView.setText("");
            }
        }
    }
}
