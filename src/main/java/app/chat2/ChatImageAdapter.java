/*
 * Shows local image files in a list for picking one to send in chat, with at most one picked at a
 * time. The shared click listener reads the row position from the view tag and moves the checked
 * flag on the beans. It then redraws only the affected rows with a payload, so their thumbnails
 * are not loaded again. Tapping the row that is already picked opens a full preview instead.
 * getSelectedFile returns the picked file, or null when nothing is picked.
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

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.ChatChooseImageBean;

import app.image.ImageLoader;

import app.dialog.ImagePreviewDialog;

import java.io.File;
import java.util.List;

/**
 * 聊天选择图片适配器
 */
public class ChatImageAdapter extends RecyclerView.Adapter<ChatImageAdapter.ChatImageHolder> {

    private LayoutInflater inflater;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private View.OnClickListener clickListener;
    /**
     * 选中位置
     */
    private int selectedIndex;

    private Context context;

    private List<ChatChooseImageBean> images;

    public ChatImageAdapter(Context context, List<ChatChooseImageBean> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
        selectedIndex = -1;
        selectedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_item_public_check);
        normalDrawable = ContextCompat.getDrawable(context, R.drawable.ic_item_public_uncheck);
        //点击事件
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position written by bind; a view that has not been bound yet
                // has no tag, and the tap is ignored.
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (position == selectedIndex) {
                        //本身
                        ImagePreviewDialog dialog = new ImagePreviewDialog();
                        dialog.setImagePath(images.get(position).getImageFile().getAbsolutePath());
                        // The cast requires the adapter to be built with an AbsActivity as its
                        // context; any other Context type throws ClassCastException here.
                        dialog.show(((AbsActivity) context).getSupportFragmentManager(), "ChatImagePrevDialog");
                    } else {
                        // Example: with nothing picked, tapping row 3 redraws only row 3. Tapping
                        // row 5 next unchecks row 3, redraws rows 3 and 5, and leaves
                        // selectedIndex at 5.
                        if (selectedIndex == -1) {
                            //数据变化
                            images.get(position).setChecked(true);
                            //选中选项发送变化
                            notifyItemChanged(position, "payload");
                        } else {
                            images.get(selectedIndex).setChecked(false);
                            images.get(position).setChecked(true);
                            //原有选中位置状态
                            notifyItemChanged(selectedIndex, "payload");
                            //选中选项
                            notifyItemChanged(position, "payload");
                        }

                        //更新选中位置
                        selectedIndex = position;
                    }
                }
            }
        };
    }

    /**
     * Returns the picked bean's file, or null while selectedIndex is -1.
     */
    public File getSelectedFile() {
        return selectedIndex != -1 ? images.get(selectedIndex).getImageFile() : null;
    }

    @Override
    public ChatImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_choose_image, parent, false);
        return new ChatImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatImageHolder holder, int position) {

    }

    /**
     * All binding happens in this overload, so the two-argument one above does nothing. Only the
     * first payload is read: null means a full bind, and any other value only refreshes the check
     * icon.
     */
    @Override
    public void onBindViewHolder(ChatImageHolder holder, int position, List<Object> payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(images.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * 选择图片Holder
     */
    class ChatImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView checkView;

        public ChatImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_chat_iv);
            checkView = itemView.findViewById(R.id.item_public_iv);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * The tag is refreshed on every bind, payload or not, so clicks always read the current
         * position. The image loads only on a full bind; a payload rebind just swaps the check
         * drawable.
         */
        void bind(ChatChooseImageBean chooseImageBean, int position, Object payload) {
            itemView.setTag(position);
            if (payload == null) {
                ImageLoader.displayFile(context, chooseImageBean.getImageFile(), imageView);
            }
            checkView.setImageDrawable(chooseImageBean.isChecked() ? selectedDrawable : normalDrawable);
        }
    }
}
