/*
 * Shows a fixed pair of share options, chosen when the adapter is built, and forwards a tap on a
 * row to an item click listener as the ShareItem itself. Each option is a ShareItem carrying a
 * key, an icon and a title. The holder stores its item as the row's tag, and one click listener
 * shared by all rows reads it back. Nothing changes the list after construction.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;
import app.model.ShareItem;

public class ShareOptionAdapter extends RecyclerView.Adapter<ShareOptionAdapter.ShareViewHolder> {
    private List<ShareItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener<ShareItem> itemClickListener;
    private View.OnClickListener onClickListener;

    public ShareOptionAdapter(Context context,int type) {
        // Type 0 gives the QR code and copy-link options; any other value gives the pair keyed
        // WXChat and WXtimeLine.
        if(type==0) {
            items.addAll(qrAndLinkOptions());
        }else{
            items.addAll(wechatOptions());
        }
        this.inflater = LayoutInflater.from(context);
        // Created before any holder exists, because each ShareViewHolder attaches this same
        // instance in its constructor.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (itemClickListener != null) {
                        ShareItem item = (ShareItem) tag;
                        // The position argument is always 0 here, so a listener that needs to tell
                        // options apart must read the item's key.
                        itemClickListener.onItemClick(item,0);
                    }
                }
            }
        };
    }

    private static List<ShareItem> qrAndLinkOptions(){
        List<ShareItem> items = new ArrayList<>();
        ShareItem item = new ShareItem();
        // The key is what a listener acts on: pic for the QR code option and url for copying the
        // link.
        item.setKey("pic");
        item.setIconRes(R.mipmap.ic_share_qrcode);
        item.setTitle("二维码");
        items.add(item);

        item = new ShareItem();
        item.setKey("url");
        item.setIconRes(R.mipmap.ic_share_link);
        item.setTitle("复制链接");
        items.add(item);
        return items;
    }
    private static List<ShareItem> wechatOptions(){
        List<ShareItem> items = new ArrayList<>();
        ShareItem item = new ShareItem();
        item.setKey("WXChat");
        item.setIconRes(R.mipmap.ic_share_wechat);
        item.setTitle("微信");
        items.add(item);

        item = new ShareItem();
        item.setKey("WXtimeLine");
        item.setIconRes(R.mipmap.ic_share_moments);
        item.setTitle("朋友圈");
        items.add(item);
        return items;
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(inflater.inflate(R.layout.item_live_share, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<ShareItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(onClickListener);
        }

        void bind(ShareItem item) {
            // The tag is refreshed on every bind, so a recycled row reports the item it now shows
            // and not an earlier one.
            itemView.setTag(item);
            icon.setImageResource(item.getIconRes());
            title.setText(item.getTitle());
        }
    }

}
