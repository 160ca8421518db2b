/*
 * Keeps a single selection by user id rather than by position. selectedId holds the picked id, and
 * each bind checks the radio button when the row's id equals it. A tap stores the tapped row's id
 * and redraws every row, so the previous pick unchecks. getSelectedItem looks that id up in the
 * current data, so the pick follows the user through reordering and is gone once that id leaves
 * the list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.HomeEntity;

/**
 * Search results to pick one user from: a tap on a row selects it and clears the earlier pick.
 */
public class SelectUserAdapter extends BaseListAdapter<HomeEntity> {
    /**
     * While null no row matches, since equals(null) is false and rows with a null id are skipped.
     */
    private String selectedId;

    public SelectUserAdapter(Context context) {
        super(context);
    }

    /**
     * The picked user among the rows shown now, or null if none is picked.
     */
    public HomeEntity getSelectedItem() {
        // Linear scan; if two rows share an id, the first one is returned.
        for (HomeEntity entity : data) {
            if (entity.getId() != null && entity.getId().equals(selectedId)) {
                return entity;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(inflater.inflate(R.layout.item_select_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((UserViewHolder) holder).bind(data.get(position));
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameText, idText;
        RadioButton checkView;
        /**
         * The entity last bound to this holder, which the click handler reads because its listener
         * is created once.
         */
        HomeEntity item;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            idText = itemView.findViewById(R.id.user_id);
            checkView = itemView.findViewById(R.id.check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is stored, not the position, so the pick stays with the user if the
                    // rows change.
                    selectedId = item.getId();
                    // Rebinding all rows is what unchecks the earlier pick; refreshing only this
                    // row would leave two rows checked.
                    notifyDataSetChanged();
                }
            });
        }

        void bind(HomeEntity entity) {
            item = entity;
            ImageLoader.loadImage(context, entity.getAvatar(), avatarView);
            nameText.setText(entity.getUserNickname());
            // Shows the same id that the selection compares.
            idText.setText("ID: " + entity.getId());
            checkView.setChecked(entity.getId() != null && entity.getId().equals(selectedId));
        }
    }
}
