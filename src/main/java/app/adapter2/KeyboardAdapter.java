/*
 * Grid adapter for one page of emoji keys, where each cell is an ImageView whose tag holds its key
 * string. One click listener, built in the constructor and shared by every holder, reads that tag.
 * It sends "<" to onDelete and any other non-empty key to onInput. Empty keys are padding cells
 * and are ignored.
 */
package app.adapter2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.EmojiMap;

import java.util.List;

import app.listener.CommentInputListener;

import com.dorlenia.quelian.R;

public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder> {

    private List<String> keys;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;

    public KeyboardAdapter(List<String> keys, LayoutInflater inflater, final CommentInputListener listener) {
        this.keys = keys;
        this.inflater = inflater;

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id passed to onInput is the drawable resource id that bind assigned for
                // this key.
                if (v.getTag() != null && listener != null) {
                    String key = (String) v.getTag();
                    if (!TextUtils.isEmpty(key)) {
                        if ("<".equals(key)) {
                            // 删除
                            listener.onDelete();
                        } else {
                            //插入文字
                            listener.onInput(key, v.getId());
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(KeyViewHolder holder, int position) {
        holder.bind(keys.get(position));
    }

    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder casts the inflated root to ImageView, so item_list_face must have an
        // ImageView as its root.
        return new KeyViewHolder(inflater.inflate(R.layout.item_list_face, parent, false));
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    class KeyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public KeyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView;
            icon.setOnClickListener(onClickListener);
        }

        void bind(final String key) {
            // The tag is set even for empty keys, so the shared listener can recognise padding
            // cells and skip them.
            icon.setTag(key);
            if (!TextUtils.isEmpty(key)) {
                if ("<".equals(key)) {
                    icon.setImageResource(R.mipmap.ic_emoji_delete);
                } else {
                    // The resource id doubles as the view id, which is how onInput receives it
                    // together with the key.
                    int id = EmojiMap.getResId(key);
                    icon.setId(id);
                    icon.setImageResource(id);
                }
            }else{
                icon.setClickable(false);
            }
        }
    }
}
