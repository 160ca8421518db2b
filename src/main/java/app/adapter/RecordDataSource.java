/*
 * Binds each bill record to an item_bill row, with no click handling. bind copies the record's
 * title, time text and amount into three TextViews.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.RecordEntity;

import app.adapter2.BaseListAdapter;

/**
 * Rows of a bill list: what the record was, when, and the signed amount.
 */
public class RecordDataSource extends BaseListAdapter<RecordEntity> {

    public RecordDataSource(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(inflater.inflate(R.layout.item_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecordHolder) holder).bind(data.get(position));
    }

    /**
     * Static because it needs nothing from the adapter, unlike the holders that read data and the
     * click listener.
     */
    static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView timeView;
        final TextView amountView;

        RecordHolder(View view) {
            super(view);
            // The layout's ids are named name, city and sub_title, but here they hold the title,
            // the time and the amount.
            titleView = view.findViewById(R.id.name);
            timeView = view.findViewById(R.id.city);
            amountView = view.findViewById(R.id.sub_title);
        }

        void bind(RecordEntity record) {
            titleView.setText(record.getTitle());
            timeView.setText(record.getAddtimeText());
            // The amount is set as the record gives it, with no formatting here.
            amountView.setText(record.getAmount());
        }
    }
}
