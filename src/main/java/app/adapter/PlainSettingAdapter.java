/*
 * Shows clickable settings rows, each with a title and a subtitle. A tap reads the row's position
 * from its tag, calls the adapter-wide itemClickListener and then the entity's own callback, each
 * only if it is set, and then rebinds every row so that any change the callbacks made to the
 * entities is shown.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.listener.OnItemClickListener;
import cn.bar.R;
import com.dorlenia.quelian.entity.SettingEntity;

/**
 * 带副标题的可点击设置项
 */
public class PlainSettingAdapter extends BaseListAdapter<SettingEntity> {

    public PlainSettingAdapter(Context context) {
        super(context);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only PlainSettingHolder rows are created, so the check always passes.
        if (holder instanceof PlainSettingHolder) {
            ((PlainSettingHolder) holder).bind(getData().get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlainSettingHolder(inflater.inflate(R.layout.item_user_setting, parent, false));
    }

    class PlainSettingHolder extends RecyclerView.ViewHolder {

        //标题
        private TextView titleView;

        private TextView subtitleView;

        /**
         * The listener is attached once per holder and finds its row through the tag that bind
         * sets.
         */
        public PlainSettingHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv);
            subtitleView = view.findViewById(R.id.subtitle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    int position = (int) tag;
                    // The tag is the position stored in bind.
                    SettingEntity entity = getData().get(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(entity, position);
                    }
                    // The entity's own callback runs after the adapter-wide listener, so it sees
                    // any changes that listener made.
                    OnItemClickListener<SettingEntity> callBack = entity.getCallBack();
                    if (callBack != null) {
                        callBack.onItemClick(entity, position);
                    }
                    // Rebinds every row because the callbacks may have changed titles or subtitles
                    // that are shown.
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(SettingEntity entity, int position) {
            this.itemView.setTag(position);
            titleView.setText(entity.getTitle());
            // A null subtitle shows as empty, so a reused row does not keep an earlier row's
            // subtitle.
            if (entity.getSubTitle() != null) {
                subtitleView.setText(entity.getSubTitle());
            } else {
                subtitleView.setText("");
            }
        }
    }
}
