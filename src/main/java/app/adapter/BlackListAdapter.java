/*
 * Binds each blocked user to an item_black row: the avatar through ImageLoader.loadAvatar, then
 * the nickname and the vid after an "ID: " prefix. bind writes the row's position into the item
 * view's tag. The click listener, attached once per holder, reads that tag back and hands the
 * listener the entity at that position in data.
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
import app.image.ImageLoader;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.UserEntity;

/**
 * Rows of the black list: avatar, nickname and display ID of each blocked user; a tap reports the
 * row to the listener.
 */
public class BlackListAdapter extends BaseListAdapter<UserEntity> {

    public BlackListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlackHolder(inflater.inflate(R.layout.item_black, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BlackHolder) holder).bind(data.get(position), position);
    }

    class BlackHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameText, idText;

        BlackHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            idText = itemView.findViewById(R.id.user_id);
            // One listener per holder, kept across recycling; it works only because bind refreshes
            // the tag each time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(data.get(position), position);
                    }
                }
            });
        }

        void bind(UserEntity entity, int position) {
            // Must be set on every bind, since the same holder is reused for other positions.
            itemView.setTag(position);
            ImageLoader.loadAvatar(context, entity.getAvatar(), avatarView);
            nameText.setText(entity.getUserNickname());
            // A vid of 1001 shows as "ID: 1001"; string concatenation turns a null vid into "ID:
            // null".
            idText.setText("ID: " + entity.getVid());
        }
    }
}
