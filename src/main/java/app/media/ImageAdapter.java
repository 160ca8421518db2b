/*
 * Shows a list of image URLs in a RecyclerView, one item_image row per entry, and loads each
 * picture through ImageLoader. setItems fills the adapter's own list and redraws every row. Each
 * holder keeps the URL and position from its last bind, so a tap can report them to the registered
 * OnItemClickListener. The listener has to be registered before holders are created, because a
 * holder wires its click handler only once, in its constructor.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;

import com.dorlenia.quelian.R;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

public class ImageAdapter  extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private Context context;
    private List<String> items;
    private OnItemClickListener<String> onItemClickListener;

    public ImageAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder imageHolder, int i) {
        imageHolder.bind(items.get(i),i);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_image,parent,false));
    }

    /**
     * Copies the entries into the adapter's own list, reusing that list after the first call, so
     * later edits to the caller's list don't show until setItems runs again; notifyDataSetChanged
     * then rebinds every visible row.
     */
    public void setItems(List<String> list){
        if(items==null){
            items=new ArrayList<>();
        }else{
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private String imageUrl;
        private int position;
        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.photo);
            // Checked once per holder, so a holder built while no listener is set never reacts to
            // taps.
            if(onItemClickListener!=null){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(imageUrl,position);
                    }
                });
            }
        }

        void bind(String data,int position){
            this.imageUrl=data;
            this.position = position;
            ImageLoader.loadImage(context,data,imageView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
