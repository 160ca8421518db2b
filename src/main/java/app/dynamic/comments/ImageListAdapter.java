/*
 * Shows a list of image URLs, loading each into a single_img layout with ImageLoader. setItems
 * replaces the whole list and redraws everything. Each holder remembers the URL and position from
 * its last bind, and a tap reports them to the item click listener.
 */
package app.dynamic.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

/**
 * Shows no rows until setItems is first called, because items starts out null.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageHolder> {
    private OnItemClickListener<String> itemClickListener;
    private List<String> items;
    private Context context;
    public ImageListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.single_img, parent, false);
        return new ImageHolder(v);
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not shown; data must not be null.
     */
    public void setItems(List<String> data) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first setItems call.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the last bound URL and position in fields so the click handler reports the current
     * item after the holder is reused.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageV;
        private int position;
        private String url;

        public ImageHolder(View itemView) {
            super(itemView);
            imageV = itemView.findViewById(R.id.single_img);
            // The click handler is attached only if a listener is already set when the holder is
            // created, so setOnItemClickListener must be called before the list is laid out.
            if (itemClickListener != null) {
                imageV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(url, position);
                    }
                });
            }
        }

        void bind(String url, int position) {
            this.url = url;
            this.position = position;
            ImageLoader.load(context, url, imageV);
        }

    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        this.itemClickListener = listener;
    }
}
