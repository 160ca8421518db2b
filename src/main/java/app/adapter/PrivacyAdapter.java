/*
 * Lists privacy entries by title and stores each entity on its row, so a tap can hand it straight
 * to itemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;

import cn.bar.R;

import com.dorlenia.quelian.entity.PrivacyEntity;

public class PrivacyAdapter extends BaseListAdapter<PrivacyEntity> {


    public PrivacyAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivacyViewHolder(inflater.inflate(R.layout.privacy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrivacyViewHolder) {
            ((PrivacyViewHolder) holder).bind(data.get(position));
        }
    }

    class PrivacyViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public PrivacyViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity comes from the tag set in bind, so a row that was never bound
                    // passes null. The position argument is always 0, so listeners must rely on
                    // the entity and not the index.
                    PrivacyEntity entity = (PrivacyEntity) v.getTag();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(entity, 0);
                    }
                }
            });
        }

        void bind(PrivacyEntity entity) {
            itemView.setTag(entity);
            // The title shown is the entity's post_title field.
            titleView.setText(entity.getPost_title());
        }
    }
}
