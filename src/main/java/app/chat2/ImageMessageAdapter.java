/*
 * Shows chat image messages as full-size pages that snap one at a time, and loads each image file
 * on demand. Binding shows a message's cached file at once; otherwise it asks ChatManager to fetch
 * the file and applies the result only if the holder still shows that message. Single taps on any
 * image go to one OnImageTapListener.
 */
package app.chat2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.chat.ChatManager;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.MyImageView2;
import com.dorlenia.quelian.custom.ZoomView;
import com.dorlenia.quelian.entity.ImMessageBean;

import app.image.ImageLoader;

import callback.ResultCallback2;

import java.io.File;
import java.util.List;

/**
 * 消息加载适配器
 */
public class ImageMessageAdapter extends RecyclerView.Adapter<ImageMessageAdapter.ImageMessageHolder> {

    public interface OnImageTapListener {
        void onImageTap();
    }

    private List<ImMessageBean> messages;
    private LayoutInflater inflater;
    /**
     * One tap listener shared by every holder; it reads listener at tap time, so setListener also
     * works after holders exist.
     */
    private ZoomView.OnSingleTapConfirmedListener tapListener;
    private OnImageTapListener listener;

    private Context context;

    public ImageMessageAdapter(Context context, List<ImMessageBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        tapListener = new ZoomView.OnSingleTapConfirmedListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (listener != null) {
                    listener.onImageTap();
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(ImageMessageHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    @Override
    public ImageMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_chat_image, parent, false);
        return new ImageMessageHolder(itemView);
    }

    public void setListener(OnImageTapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        //关联到RecyclerView
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    class ImageMessageHolder extends RecyclerView.ViewHolder {
        MyImageView2 imageView;
        /**
         * Message currently bound; the load callback compares against it to detect that the holder
         * has been reused.
         */
        ImMessageBean message;

        ResultCallback2<File> imageCallback;

        public ImageMessageHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root must be a MyImageView2, as the cast requires.
            imageView = (MyImageView2) itemView;
            imageView.setOnSingleTapConfirmedListener(tapListener);
            imageCallback = new ResultCallback2<File>() {
                @Override
                public void onResult(File file) {
                    // Stores the file on the message so a later bind shows it without loading
                    // again, then displays it.
                    if (message != null && imageView != null) {
                        message.setImageFile(file);
                        imageView.setFile(file);
                        ImageLoader.displayFile(context, file, imageView);
                    }
                }
            };
        }

        void bind(ImMessageBean message) {
            this.message = message;
            //已有图片文件则直接显示，否则先获取
            File file = message.getImageFile();
            if (file != null) {
                imageView.setFile(file);
                ImageLoader.displayFile(context, file, imageView);
            } else {
                // A result for a message this holder no longer shows is only stored on it.
                ChatManager.getInstance().loadImage(context, message, loaded -> {
                    // Reference comparison: if the holder was rebound to another message while
                    // loading, this.message no longer matches.
                    if (this.message == message) {
                        imageCallback.onResult(loaded);
                    } else {
                        message.setImageFile(loaded);
                    }
                });
            }
        }
    }
}
