/*
 * Binds PopEntity items from the base adapter's data list to an icon-and-title row and passes row
 * clicks to the base adapter's item click listener. Each row's position travels in the view tag
 * set during bind, and the click handler reads it back.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;

import cn.bar.R;

import com.dorlenia.quelian.entity.PopEntity;

public class PopAdapter extends BaseListAdapter<PopEntity> {
    public PopAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof PopViewHolder) {
            PopViewHolder popViewHolder = (PopViewHolder) holder;
            PopEntity entity = data.get(position);
            popViewHolder.bind(entity, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopViewHolder(
                inflater.inflate(R.layout.item_pop, parent, false)
        );
    }

    class PopViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public PopViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tapped before any bind has no tag, so the click is ignored.
                    Object object = v.getTag();
                    if (object == null)
                        return;
                    int position = (int) object;
                    if (itemClickListener != null) {
                        // Looks the entity up again in data at click time, using the position
                        // stored at the last bind.
                        PopEntity entity = data.get(position);
                        itemClickListener.onItemClick(entity, position);
                    }
                }
            });
        }

        void bind(PopEntity entity, int position) {
            itemView.setTag(position);
            icon.setImageResource(entity.getRes());
            // Prefixing an empty string turns a null title into the text "null" instead of
            // failing.
            title.setText("" + entity.getTitle());
        }
    }
}
