/*
 * Shows the user's photos as a grid of thumbnails, each with a view count, a review-status label
 * and a lock icon for private photos. Rows come from item_photo_my and are filled by
 * PhotoViewHolder.bind. bind stores the row index as the item's tag. Every row shares one click
 * listener, which reads that tag to pass the photo to itemClickListener.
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
import app.util2.StringResources;

import cn.bar.R;

import com.dorlenia.quelian.entity.PhotoBean;

public class PhotoAdapter extends BaseListAdapter<PhotoBean> {

    /**
     * Both labels are read once in the constructor and shared by all rows.
     */
    private String pendingLabel,approvedLabel;

    public PhotoAdapter(Context context){
        super(context);
        pendingLabel = StringResources.getString(R.string.photo_status_pending) ;
        approvedLabel= StringResources.getString(R.string.photo_status_approved);
    }

    /**
     * The cast needs no check because onCreateViewHolder only ever creates PhotoViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder) holder).bind(data.get(position),position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_photo_my, parent, false));
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView,lockIcon;
        TextView statusText,viewsText;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView   = itemView.findViewById(R.id.ivImage);
            statusText = itemView.findViewById(R.id.tvType);
            viewsText = itemView.findViewById(R.id.tvCount);
            lockIcon = itemView.findViewById(R.id.ivUnlook);
            // The shared listener is a field initializer. It runs before the constructor body,
            // well before any holder is created, so it is already set here.
            itemView.setOnClickListener(itemClickListener4);
        }

        void bind(PhotoBean info, int position){
            itemView.setTag(position);
            ImageLoader.loadImage(context, info.getThumb(),thumbView);
            viewsText.setText(info.getViews());

            // Status 1 hides the label with INVISIBLE, which keeps its space. Status 0 shows
            // pendingLabel, and any other value shows approvedLabel. The visibility is only
            // changed when it differs from the wanted state.
            if(info.getStatus() == 1) {
                if (statusText.getVisibility() == View.VISIBLE) {
                    statusText.setVisibility(View.INVISIBLE);
                }
            }else {
                if (statusText.getVisibility() != View.VISIBLE) {
                    statusText.setVisibility(View.VISIBLE);
                }
                if(info.getStatus() == 0){ statusText.setText(pendingLabel);}
                else { statusText.setText(approvedLabel);}
            }

            // The lock icon shows only for private photos. GONE removes it from the layout
            // otherwise.
            if(info.isPrivate()){
                lockIcon.setVisibility(View.VISIBLE);
            }else {
                lockIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One instance serves every row. It reads the position from the clicked view's tag, ignores
     * views not yet bound, and skips null entries and a missing itemClickListener.
     */
    private View.OnClickListener itemClickListener4 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) { return; }
            int position = (int) tag;
            PhotoBean itemBean = data.get(position);
            if (itemBean != null) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemBean,position);
                }
            }
        }
    };
}
