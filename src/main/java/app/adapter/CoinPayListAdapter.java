/*
 * Lists payment methods in the same row layout as the selectable variant, but the check mark is
 * always hidden, so the list only reports picks. Each bind stores the row position as the view
 * tag. A click looks up the bean in getData() at that position and hands both to
 * itemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;

import cn.bar.R;

import com.dorlenia.quelian.entity.CoinPayBean;

public class CoinPayListAdapter extends BaseListAdapter<CoinPayBean> {


    public CoinPayListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinPayListViewHolder(inflater.inflate(R.layout.coin_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CoinPayListViewHolder) {
            ((CoinPayListViewHolder) holder).bind(data.get(position), position);
        }
    }

    class CoinPayListViewHolder extends RecyclerView.ViewHolder {
        //图标
        ImageView avatarView;
        //名字
        TextView nameView;

        ImageView checkView;

        public CoinPayListViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.tvName);
            checkView = itemView.findViewById(R.id.ivSelect);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the click does nothing. A row with no tag is also
                    // ignored.
                    if (itemClickListener != null) {
                        Object tag = v.getTag();
                        if (tag == null) {
                            return;
                        }
                        int position = (int) tag;
                        itemClickListener.onItemClick(getData().get(position), position);
                    }
                }
            });
        }

        void bind(CoinPayBean bean, int position) {
            itemView.setTag(position);
            ImageLoader.load(context, bean.getThumb(), avatarView);
            // The "" + prefix makes a null name read "null" instead of passing null to setText.
            nameView.setText("" + bean.getName());
            // Hidden on every bind so recycled rows never show a mark. INVISIBLE keeps its layout
            // space.
            checkView.setVisibility(View.INVISIBLE);
        }
    }


}
