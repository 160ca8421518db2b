/*
 * Shows fixed message-entry rows, each with an icon resource, a title, a subtitle and an
 * unread-count badge. Rows come from item_msg_top. bind writes the row index into the item's tag,
 * and the click handler reads it back to pass the entity at that index to itemClickListener.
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

import cn.bar.R;

import com.dorlenia.quelian.entity.MsgTopEntity;

public class MsgTopAdapter extends BaseListAdapter<MsgTopEntity> {

    public MsgTopAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // MsgTopViewHolder is the only holder type created, so the check just guards the cast.
        if (holder instanceof MsgTopViewHolder) {
            ((MsgTopViewHolder) holder).bind(data.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MsgTopViewHolder(inflater.inflate(R.layout.item_msg_top, parent, false));
    }

    class MsgTopViewHolder extends RecyclerView.ViewHolder {
        ImageView  iconView;
        TextView   titleText,subtitleText,unreadBadge;

        public MsgTopViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView     = itemView.findViewById(R.id.image);
            unreadBadge  = itemView.findViewById(R.id.red_point);
            titleText    = itemView.findViewById(R.id.title);
            subtitleText = itemView.findViewById(R.id.tvContent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tag is never read. With one, a view not yet bound has
                    // no tag and the click is ignored.
                    if(itemClickListener != null) {
                        Object tag = v.getTag();
                        if (tag == null) {return;}
                        int position = (int) tag;
                        itemClickListener.onItemClick(getData().get(position), position);
                    }
                }
            });
        }

        void bind(MsgTopEntity model, int position){
            itemView.setTag(position);
            // getRes is used directly as a drawable resource id.
            iconView.setImageResource(model.getRes());
            titleText.setText(model.getTitle());
            subtitleText.setText(model.getSubTitle());

            // Zero hides the badge. Any other value, for example 3, is shown as "3" and the badge
            // is made visible. Both branches set the visibility, so a recycled holder never keeps
            // the previous row's badge state.
            int read = model.getRead();
            if (read == 0) { unreadBadge.setVisibility(View.GONE);}
            else {
                unreadBadge.setText(""+read);
                unreadBadge.setVisibility(View.VISIBLE);
            }
        }
    }
}
