/*
 * Shows a list of photo URI strings in a RecyclerView and adds a fixed add-photo URI as the last
 * item while the list has fewer than six entries. The constructor and setData both change the list
 * they are given, so the caller's list holds that placeholder too. Each holder keeps the position
 * it was last bound to. It reports photo taps and delete taps through PhotoClickListener, and the
 * placeholder item hides its delete button.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.custom.SquareImageView;

import app.image.ImageLoader;

import java.util.List;

public class PhotoAdapter2 extends RecyclerView.Adapter<PhotoAdapter2.PhotoViewHolder> {
    private List<String> photos;


    private PhotoClickListener listener;

    public void setOnItemClickListener(PhotoClickListener listener){
        this.listener = listener;
    }

    public PhotoAdapter2(List<String> photos) {
        this.photos = photos;
        // Example: three photos become four items, the last one the add tile; six photos stay six
        // items with no add tile. The contains check stops a second placeholder when the same list
        // is passed in again.
        if(this.photos.size()<6 && !this.photos.contains("android.resource://com.dorlenia.quelian/mipmap/icon_photo_add")) {
            this.photos.add("android.resource://com.dorlenia.quelian/mipmap/icon_photo_add");
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.publish_photo_recycle_item, null);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        holder.bind(photos.get(position),position);
    }

    public void setData(List<String> photos) {
        this.photos = photos;
        // Follows the same rule as the constructor, then notifyDataSetChanged redraws every item
        // because no finer change is known.
        if(this.photos.size()<6 && !this.photos.contains("android.resource://com.dorlenia.quelian/mipmap/icon_photo_add")) {
            this.photos.add("android.resource://com.dorlenia.quelian/mipmap/icon_photo_add");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        SquareImageView photoView;
        ImageView deleteButton;
        /**
         * Set by bind and read by both click listeners, so a tap reports the position from the
         * holder's last bind.
         */
        private int position;
        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photoView);
            deleteButton = itemView.findViewById(R.id.deleteButton);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onPhotoClick(position);
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onDeleteClick(position);
                    }
                }
            });
        }

        public void bind(String photoUrl,int position) {
            this.position = position;
            // Compares against the placeholder URI so the add tile never offers deletion.
            if(photos.get(this.position).equals("android.resource://com.dorlenia.quelian/mipmap/icon_photo_add")){
                deleteButton.setVisibility(View.GONE);
            }else{
                deleteButton.setVisibility(View.VISIBLE);
            }

            ImageLoader.with(itemView).load(photoUrl).into(photoView);
        }
    }
    public interface PhotoClickListener{
        void onPhotoClick(int position);
        void onDeleteClick(int position);
    }
}
