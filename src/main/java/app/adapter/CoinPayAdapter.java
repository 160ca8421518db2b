/*
 * Lists payment methods with one shown as selected, the choice kept as an index in
 * selectedPosition. Clicks only report the tapped bean and its position to the base class's
 * itemClickListener. The selection moves only when the caller passes an index to
 * setSelectedPosition, which redraws every row.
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

public class CoinPayAdapter extends BaseListAdapter<CoinPayBean> {

    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;

    public CoinPayAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is used because both the old and the new row need their check mark
        // redrawn.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinPayViewHolder(inflater.inflate(R.layout.coin_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CoinPayViewHolder) {
            ((CoinPayViewHolder) holder).bind(data.get(position), position);
        }
    }

    class CoinPayViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView;
        ImageView checkedView;

        public CoinPayViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.tvName);
            checkedView = itemView.findViewById(R.id.ivSelect);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        Object tag = v.getTag();
                        if (tag == null) {
                            return;
                        }
                        // The tag is the position written by bind. Rows that have no tag yet are
                        // ignored.
                        int position = (int) tag;
                        itemClickListener.onItemClick(getData().get(position), position);
                    }
                }
            });
        }


        void bind(CoinPayBean bean, int position) {
            itemView.setTag(position);
            ImageLoader.load(context, bean.getThumb(), thumbView);
            // The "" + prefix turns a null name into the text "null" instead of passing null to
            // setText.
            nameView.setText("" + bean.getName());

            // INVISIBLE rather than GONE keeps the mark's space in the layout whether or not it
            // shows.
            if (selectedPosition == position) {
                checkedView.setVisibility(View.VISIBLE);
            } else {
                checkedView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
