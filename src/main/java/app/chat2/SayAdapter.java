package app.chat2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.SayEntity;

import java.util.List;

/**
 * Lists SayEntity text rows from the inherited data list and reports a tapped row, with its entity
 * and position, to the inherited itemClickListener.
 */
public class SayAdapter extends BaseListAdapter<SayEntity> {

    public SayAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_say, parent, false);
        return new SayHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((SayHolder) holder).bind(data.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    class SayHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SayHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_say_content_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        Object tag = v.getTag();
                        if (tag != null) {
                            // The position comes from the tag written in bind and indexes data
                            // directly.
                            int position = (int) tag;
                            SayEntity entity = data.get(position);
                            itemClickListener.onItemClick(entity, position);
                        }
                    }
                }
            });
        }

        void bind(SayEntity entity, int position, Object payload) {
            // The tag and text are set only when payload is null, so a payload rebind keeps both
            // from the last full bind.
            if (payload == null) {
                itemView.setTag(position);
                textView.setText(entity.getContent());
            }
        }
    }
}
