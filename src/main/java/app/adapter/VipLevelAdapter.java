/*
 * Displays VIP level entries with an icon, a name and a description, and sets no click handling of
 * its own. Each bind tags the view found by R.id.applyTag with the row position, and any use of
 * that tag is left to code that reads it.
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

import com.dorlenia.quelian.entity.VipLegeEntity;

public class VipLevelAdapter extends BaseListAdapter<VipLegeEntity> {

    public VipLevelAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipLevelViewHolder(inflater.inflate(R.layout.vip_lvl, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VipLevelViewHolder) {
            ((VipLevelViewHolder) holder).bind(data.get(position), position);
        }
    }

    class VipLevelViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        TextView titleView;

        TextView nameView;

        TextView descView;

        TextView tagView;

        public VipLevelViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            nameView = itemView.findViewById(R.id.name);
            descView = itemView.findViewById(R.id.tvMoney);
            tagView = itemView.findViewById(R.id.applyTag);
        }

        void bind(VipLegeEntity entity, int position) {
            // The position is stored on the tag view, not on the row, so only handlers attached to
            // that view can read it.
            tagView.setTag(position);
            ImageLoader.load(context, entity.getIcon(), iconView);
            // The entity's title goes into nameView and its desc into descView. titleView is
            // looked up but left unchanged by bind.
            nameView.setText(entity.getTitle());
            descView.setText(entity.getDesc());
        }
    }
}
