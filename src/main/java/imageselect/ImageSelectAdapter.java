/*
 * Binds each UploadBean's origin file into a grid cell with a check mark, and keeps a list of
 * checked beans that the cell clicks edit. Each tap toggles one bean and redraws the whole grid,
 * so the mark of a bean that drops out of the selection clears too.
 */
package imageselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.upload.UploadBean;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the images found for upload; a tap checks or unchecks one. Select mode 1 lets several be
 * checked, any other mode one (checking another replaces it).
 */
public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ImageHolder> {
    private final Context context;
    private final List<UploadBean> images;
    private final int selectMode;
    /**
     * Holds the same bean objects as images; contains and remove go by UploadBean.equals.
     */
    private final List<UploadBean> selected = new ArrayList<>();

    public ImageSelectAdapter(Context context, List<UploadBean> images, int selectMode) {
        this.context = context;
        this.images = images;
        this.selectMode = selectMode;
    }

    /** The checked images, in the order they were checked. */
    public List<UploadBean> getSelectedItems() {
        // The adapter's own list, not a copy: changes made through it alter the checks at the next
        // bind.
        return selected;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_choose_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        UploadBean image = images.get(position);
        // The click listener is made once per holder, so the position it acts on travels in the
        // tag set at each bind.
        holder.itemView.setTag(position);
        ImageLoader.load(context, image.getOriginFile(), holder.image);
        holder.check.setImageResource(selected.contains(image) ? R.mipmap.ic_image_checked : R.mipmap.ic_image_unchecked);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            check = itemView.findViewById(R.id.img_checked);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadBean image = images.get((int) v.getTag());
                    // A checked bean is unchecked and nothing else changes.
                    if (selected.remove(image)) {
                        notifyDataSetChanged();
                        return;
                    }
                    // In single mode the old pick goes first: with A checked, tapping B leaves
                    // [B]; in mode 1 it leaves [A, B].
                    if (selectMode != 1) {
                        selected.clear();
                    }
                    selected.add(image);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
