/*
 * Binds each verification entity to an item_auth row and reports taps with the row's entity and
 * position. The position moves from bind to the click handler through the row view's tag. The
 * handler is set once per holder, while RecyclerView rebinds that holder to other positions as
 * rows recycle.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.AuthImgEntity;

/**
 * Rows of the verification list: icon, title and state; a tap reports the row to the listener.
 */
public class AuthImgAdapter extends BaseListAdapter<AuthImgEntity> {

    public AuthImgAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AuthHolder(inflater.inflate(R.layout.item_auth, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AuthHolder) holder).bind(data.get(position), position);
    }

    /**
     * Inner rather than static, so the click handler can reach the adapter's data list and
     * itemClickListener.
     */
    class AuthHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView state;

        AuthHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.auth_row_icon);
            title = view.findViewById(R.id.auth_row_title);
            state = view.findViewById(R.id.auth_row_state);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position stored by the last bind, so the listener gets the entity
                    // the row shows now, not the one it first showed.
                    int position = (int) v.getTag();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(data.get(position), position);
                    }
                }
            });
        }

        void bind(AuthImgEntity entity, int position) {
            // The click handler depends on this tag; without it a recycled row would report the
            // wrong entry.
            itemView.setTag(position);
            // getRes is used as a drawable resource id.
            icon.setImageResource(entity.getRes());
            title.setText(entity.getTitle());
            state.setText(entity.getState());
        }
    }
}
