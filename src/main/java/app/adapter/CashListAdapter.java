/*
 * Shows a list of cash records, each row with the amount after a yuan sign, a time text and a
 * status text. Each holder's click listener reads the position that bind stored as the row's tag
 * and passes the record at that position to the base adapter's itemClickListener. Nothing is set
 * on imageView when a row is bound.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import cn.bar.R;

import com.dorlenia.quelian.entity.CashListEntity;

public class CashListAdapter extends BaseListAdapter<CashListEntity> {

    public CashListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check matters because onBindViewHolder only binds CashListHolder instances.
        if (holder instanceof CashListHolder) {
            ((CashListHolder) holder).bind(data.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout ids name, city and sub_title are used for the money, time and status.
        return new CashListHolder(inflater.inflate(R.layout.item_bill, parent, false));
    }

    class CashListHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView moneyView;
        TextView timeView;
        TextView statusView;

        public CashListHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            moneyView = view.findViewById(R.id.name);
            timeView = view.findViewById(R.id.city);
            statusView = view.findViewById(R.id.sub_title);
            // Set once per holder. The position comes from the tag set in bind, not from a value
            // captured here, because the holder is reused for other rows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    // The position is the index into data at the time the row was last bound.
                    int position = (int) tag;
                    if (itemClickListener != null) {
                        CashListEntity entity = data.get(position);
                        itemClickListener.onItemClick(entity, position);
                    }
                }
            });
        }

        void bind(CashListEntity entity, int position) {
            itemView.setTag(position);
            // Example: a money value of 100 is shown as "¥100".
            moneyView.setText("¥" + entity.getMoney());
            // Concatenating with an empty string turns the value into text, whatever its type.
            timeView.setText("" + entity.getAddtimeText());
            statusView.setText(entity.getStatusText());
        }
    }
}
