/*
 * Lists payment methods as a single-choice list in which row 0 starts as the selection. Binding
 * runs through the payload overload: a full bind loads the icon and name and tags the row with its
 * position, and a payload bind only shows or clears the check mark. A tap on a different row
 * unchecks the old bean, checks the new one, refreshes both rows and notifies the listener, while
 * a tap on the current row does nothing. getSelectedId gives the caller the id of the selected
 * bean.
 */
package app.adapter3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.entity.CoinPayBean;

import app.image.ImageLoader;

import java.util.List;

import app.listener.OnItemClickListener;

public class CoinPayAdapter extends RecyclerView.Adapter<CoinPayAdapter.PayViewHolder> {

    private LayoutInflater inflater;
    private List<CoinPayBean> payBeans;
    private Context context;
    private OnItemClickListener<CoinPayBean> itemClickListener;
    private Drawable checkedIcon;
    private View.OnClickListener onClickListener;
    private int selectedPosition;

    public CoinPayAdapter(Context context, List<CoinPayBean> payBeans) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.payBeans = payBeans;
        // Row 0 counts as selected from the start, but its bean's checked flag is left as the
        // caller supplied it.
        selectedPosition = 0;
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj == null) return;
                int pos = (int) obj;
                CoinPayBean payBean = payBeans.get(pos);
                if (selectedPosition != pos) {
                    if (selectedPosition >= 0 && selectedPosition < payBeans.size()) {
                        payBeans.get(selectedPosition).setChecked(false);
                        notifyItemChanged(selectedPosition, "payload");
                    }
                    payBean.setChecked(true);
                    notifyItemChanged(pos, "payload");
                    selectedPosition = pos;
                    // The listener hears only about changes, unlike CoinAdapter, which also
                    // reports repeat taps.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(payBean, pos);
                    }
                }
            }
        };
        checkedIcon = ContextCompat.getDrawable(context, R.mipmap.ic_pay_checked);
    }

    /**
     * Returns null when the list is missing or empty, or when the stored index is out of range.
     */
    public String getSelectedId() {
        String id = null;
        if (payBeans != null && selectedPosition >= 0 && selectedPosition < payBeans.size()) {
            id = payBeans.get(selectedPosition).getId();
        }
        return id;
    }

    /**
     * Empty: all binding happens in the payload overload.
     */
    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position, List<Object> payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        holder.bind(payBeans.get(position), position, payload);
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayViewHolder(inflater.inflate(R.layout.item_chat_charge_pay, parent, false));
    }

    @Override
    public int getItemCount() {
        return payBeans.size();
    }

    public void setOnItemClickListener(OnItemClickListener<CoinPayBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class PayViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView nameText;
        ImageView checkIcon;

        public PayViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.pay_icon);
            nameText = itemView.findViewById(R.id.name);
            checkIcon = itemView.findViewById(R.id.check);
            itemView.setOnClickListener(onClickListener);
        }

        /**
         * A null payload means a full bind. The check icon is refreshed on every bind and cleared
         * with a null drawable when the bean is unchecked.
         */
        void bind(CoinPayBean payBean, int pos, Object payload) {
            if (payload == null) {
                itemView.setTag(pos);
                ImageLoader.loadImage(context, payBean.getThumb(), thumbImage);
                nameText.setText(payBean.getName());
            }
            checkIcon.setImageDrawable(payBean.isChecked() ? checkedIcon : null);
        }
    }
}
