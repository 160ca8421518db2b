/*
 * Offers a fixed list of seven quantity presets as text rows and reports the tapped value, as a
 * string, to OnItemClickListener.
 */
package app.chat2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;

import app.listener.OnItemClickListener;

/**
 * 数量适配器
 */
public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberHolder> {

    private View.OnClickListener clickListener;
    /**
     * Preset quantities shown in this order; getItemCount returns how many there are.
     */
    private String[] numbers = {"1", "10", "66", "88", "100", "520", "1314"};
    private LayoutInflater inflater;
    private OnItemClickListener<String> itemClickListener;

    @Override
    public NumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_number, parent, false);
        return new NumberHolder(itemView);
    }

    public NumberAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (itemClickListener != null) {
                        // The value comes from the view tag, and the position argument is always 0
                        // whatever row was tapped.
                        itemClickListener.onItemClick((String) tag, 0);
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return numbers.length;
    }

    @Override
    public void onBindViewHolder(NumberHolder holder, int position) {
        holder.bind(numbers[position]);
    }

    public void setOnItemClickListener(OnItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class NumberHolder extends RecyclerView.ViewHolder {

        public NumberHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * The item_number root must be a TextView; the tag carries the string that the click
         * handler passes on.
         */
        void bind(String number) {
            itemView.setTag(number);
            TextView v = (TextView) itemView;
            v.setText(number);
        }
    }
}
