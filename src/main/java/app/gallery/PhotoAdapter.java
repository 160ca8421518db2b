/*
 * Shows photo thumbnails in a RecyclerView and draws a highlight border on the item at
 * selectedPosition. onCreateViewHolder inflates one item layout per holder and onBindViewHolder
 * passes the list item and its position to bind. bind stores the position in the item view's tag
 * and loads the thumbnail. A click reads that tag back and reports the matching list item and
 * position to the inherited item click listener.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.PhotoBean;

import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;

public class PhotoAdapter extends BaseListAdapter<PhotoBean> {
    /**
     * Compared with each bound position; it starts at 0, so the first item gets the highlight
     * border.
     */
    private int selectedPosition;

    public PhotoAdapter(Context context) {
        super(context);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView thumbView;

        public PhotoViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.photo_iv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is null until bind has run for this holder, and such a click is
                    // ignored.
                    Object tag = view.getTag();
                    if (tag != null) {
                        int intValue = (Integer) tag;
                        if (PhotoAdapter.this.itemClickListener != null) {
                            PhotoAdapter.this.itemClickListener.onItemClick((PhotoBean) PhotoAdapter.this.data.get(intValue), intValue);
                        }
                    }
                }
            });
        }

        void bind(PhotoBean photoBean, int position) {
            // Each bind overwrites the tag, so a recycled view reports the position it currently
            // shows.
            this.itemView.setTag(Integer.valueOf(position));
            ImageLoader.load(PhotoAdapter.this.context, photoBean.getThumb(), this.thumbView);
            // Both branches set a border color, so a recycled view does not keep the highlight of
            // the item it showed before.
            if (PhotoAdapter.this.selectedPosition == position) {
                this.thumbView.setBorderColor(Color.parseColor("#FEFAD0"));
            } else {
                this.thumbView.setBorderColor(Color.parseColor("#00FFFFFF"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoViewHolder(this.inflater.inflate(R.layout.photo_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof PhotoViewHolder) {
            ((PhotoViewHolder) holder).bind((PhotoBean) this.data.get(position), position);
        }
    }
}
