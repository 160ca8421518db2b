/*
 * Shows chat images in a RecyclerView so the user can choose them: each row loads its picture, a
 * tap on the row opens a preview dialog, and a tap on the check box or a confirmed preview flips
 * that image's selection. Selection is kept in the path list handed to the constructor and changed
 * in place. A toggle marks the bean, updates the lists and asks for a rebind with a payload, which
 * redraws only the check mark.
 */
package app.chat2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.ChatChooseImageBean;

import app.dialog.ImagePreviewDialog;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseAdapter extends RecyclerView.Adapter<ImageChooseAdapter.ImageHolder> {

    private List<String> selectedPaths = new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<>();
    private List<String> pendingPaths = new ArrayList<>();

    private List<ChatChooseImageBean> images;
    private LayoutInflater inflater;
    private Context context;


    private final int typeCamera = 1;
    private final int typeImage = 2;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private int lastToggledPosition;

    private View.OnClickListener checkClickListener;
    private View.OnClickListener previewClickListener;

    public ImageChooseAdapter(Context context, List<ChatChooseImageBean> images, List<String> selectedPaths) {
        this.context = context;
        this.images = images;
        // The caller's list is stored as is, so paths chosen here show up in it. Paths already in
        // it start out checked, because both binding and toggling test membership by absolute
        // path.
        this.selectedPaths = selectedPaths;
        inflater = LayoutInflater.from(context);
        lastToggledPosition = -1;
        checkedDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_image_checked);
        uncheckedDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_image_unchecked);

        checkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags are only set in bind, so a click on a view that was never bound has no tag
                // and is ignored.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag holds the position from the latest bind, so a reused holder reports the
                // row it shows now.
                int position = (int) tag;
                toggleSelection(position);
            }
        };

        previewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                ImagePreviewDialog dialog = new ImagePreviewDialog();
                dialog.setImagePath(images.get(position).getImageFile().getAbsolutePath());
                dialog.setOnConfirmListener(new ImagePreviewDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String path) {
                        // A confirmed preview flips the selection just like a check box tap, so
                        // confirming an image that is already selected deselects it.
                        toggleSelection(position);
                    }
                });
                // The context given to the constructor must be an AbsActivity; any other Context
                // throws ClassCastException here.
                dialog.show(((AbsActivity) context).getSupportFragmentManager(), "albumPrevDialog");
            }
        };
    }

    /**
     * The toggle direction is decided by selectedPaths, which may already hold paths passed in by
     * the caller.
     */
    private void toggleSelection(int position) {
        // Example: if the caller passed a list holding /a.jpg and position 3 shows /a.jpg, the
        // first tap takes this branch and unchecks it.
        if (selectedPaths.contains(images.get(position).getImageFile().getAbsolutePath())) {
            images.get(position).setChecked(false);
            // Removes by value through the boxed Integer, because remove(int) on an Integer list
            // would treat position as an index.
            selectedPositions.remove((Integer) position);
            selectedPaths.remove(images.get(position).getImageFile().getAbsolutePath());
        } else {
            images.get(position).setChecked(true);
            selectedPaths.add(images.get(position).getImageFile().getAbsolutePath());
            selectedPositions.add(position);
        }
        // The non-null payload makes the three-argument onBindViewHolder skip reloading the
        // picture and only swap the check drawable.
        notifyItemChanged(position, "payload");
        lastToggledPosition = position;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.item_chat_choose_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // 此处一般不用写
    }

    /**
     * RecyclerView calls this overload for every bind. On a full bind, payloads is empty, so
     * payload stays null and the picture loads. Only the first payload is read.
     */
    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position, @NonNull List<Object> payloads) {
        Object payload = null;
        if(payloads.size() > 0) {
            payload = payloads.get(0);
        }
        holder.bind(images.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView checkBox;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            checkBox = itemView.findViewById(R.id.img_checked);

            // The listeners are attached once per holder and read the position from the view tags,
            // so a reused holder needs no new listeners.
            itemView.setOnClickListener(previewClickListener);
            checkBox.setOnClickListener(checkClickListener);
        }

        void bind(ChatChooseImageBean chatImageChooseData, int position, Object payload) {
            itemView.setTag(position);
            checkBox.setTag(position);
            if(payload == null) {
                ImageLoader.load(context, chatImageChooseData.getImageFile(), image);
            }
            // The check mark follows selectedPaths, not the bean's checked flag, so paths supplied
            // by the caller also show as checked.
            checkBox.setImageDrawable(selectedPaths.contains(chatImageChooseData.getImageFile().getAbsolutePath()) ? checkedDrawable : uncheckedDrawable);
        }
    }
}
