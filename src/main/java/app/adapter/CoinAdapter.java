/*
 * Shows a list of coin options in which only one row is selected at a time, and the selected row
 * gets the background resource passed to the constructor. selectedPosition starts at 0, so the
 * first row is highlighted before any tap. A tap stores the tapped position, tells the
 * itemClickListener, then rebinds every row so the old highlight is cleared and the new one drawn.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import cn.bar.R;
import com.dorlenia.quelian.entity.CoinEntity;

public class CoinAdapter extends BaseListAdapter<CoinEntity> {

    /**
     * Defaults to 0, so the first item starts out selected.
     */
    private int selectedPosition;

    /**
     * A drawable resource id given by the caller and applied to the selected row's bottom view.
     */
    private int selectedBackground;

    public CoinAdapter(Context context, int selectedBackground) {
        super(context);
        this.selectedBackground = selectedBackground;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CoinHolder) {
            ((CoinHolder) holder).bind(getData().get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinHolder(inflater.inflate(R.layout.item_coin_all, parent, false));
    }

    class CoinHolder extends RecyclerView.ViewHolder {

        //标题
        private TextView titleView;

        private TextView subtitleView;


        private View backgroundView;


        public CoinHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv);
            subtitleView = view.findViewById(R.id.subtitle);
            backgroundView = view.findViewById(R.id.bottom);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    // The tag holds the position set in bind.
                    int position = (int) tag;
                    CoinEntity entity = getData().get(position);
                    // Stored before the listener is called, so the listener already sees the new
                    // selection if it rebinds.
                    selectedPosition = position;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(entity, position);
                    }
                    // Every row is rebound because the row that was selected before is not tracked
                    // separately.
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(CoinEntity entity, int position) {
            this.itemView.setTag(position);

            if (position == selectedPosition) {
                backgroundView.setBackgroundResource(selectedBackground);
            } else {
                // Clears the background so a reused row does not keep the highlight of a row it
                // showed earlier.
                backgroundView.setBackground(null);
            }

            titleView.setText(entity.getTitle());
            subtitleView.setText(entity.getSubTitle());
        }
    }
}
