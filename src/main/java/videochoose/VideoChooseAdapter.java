/*
 * Binds each VideoChooseBean to a row inflated from list_item_video_choose: the video file at the
 * bean's path is loaded into the cover image, its duration is shown with an "s" after it, and a
 * tap passes the bean and its position to the inherited item click listener.
 */
package videochoose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.VideoChooseBean;

import java.io.File;
import java.util.List;

import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;

/**
 * Grid of local videos: a frame of each with its length; a tap picks it.
 */
public class VideoChooseAdapter extends BaseListAdapter<VideoChooseBean> {

    public VideoChooseAdapter(Context context, List<VideoChooseBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row its layout params; false leaves adding the row to the
        // RecyclerView, which does that itself.
        return new Holder(inflater.inflate(R.layout.list_item_video_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean and position are copied into finals for the click listener, so a tap reports
        // the position as it was when this row was bound.
        final VideoChooseBean bean = data.get(position);
        final int pos = position;
        Holder h = (Holder) holder;
        ImageLoader.load(context, new File(bean.getVideoPath()), h.cover);
        // The loader stores duration as whole seconds in text, so a stored "5" shows as "5s".
        h.duration.setText(bean.getDuration() + "s");
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, pos);
                }
            }
        });
    }

    /**
     * Looks up the cover and duration views once per row, so binding does not search the row
     * again.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView duration;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            duration = itemView.findViewById(R.id.duration);
        }
    }
}
