/*
 * Shows a list of cancellation conditions, each row with a title, content text and a status that
 * is either done or pending. The row is shown as done only when is_ok equals 1; any other value
 * shows it as pending. The icons, colours and status texts are resolved once in the constructor
 * and reused by every row, so binding a row loads no resources. The title and content ids come
 * from cn.bar.R, and the other resources come from the imported R class.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.util2.StringResources;
import com.wildma.idcardcamera.R;
import com.dorlenia.quelian.entity.CancelConditionBean;

import java.util.List;

public class CancelConditionAdapter extends BaseListAdapter<CancelConditionBean> {

    /**
     * The same Drawable objects are set on every row icon, not one copy per row.
     */
    private Drawable pendingIcon;
    private Drawable doneIcon;
    private int pendingColor;
    private int doneColor;
    private String pendingText;
    private String doneText;

    public CancelConditionAdapter(Context context, List<CancelConditionBean> list) {
        super(context, list);
        pendingIcon = ContextCompat.getDrawable(context, R.mipmap.ic_condition_pending);
        doneIcon = ContextCompat.getDrawable(context, R.mipmap.ic_condition_done);
        // Colour ints are resolved once here, so bind only has to pick one of them.
        pendingColor = ContextCompat.getColor(context, R.color.global);
        doneColor = ContextCompat.getColor(context, R.color.gray1);
        pendingText = StringResources.getString(R.string.condition_pending);
        doneText = StringResources.getString(R.string.condition_done);
    }

    /**
     * The cast is safe because onCreateViewHolder makes only CancelConditionHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CancelConditionHolder) holder).bind(data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CancelConditionHolder(inflater.inflate(R.layout.item_cancel_condition, parent, false));
    }

    class CancelConditionHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        ImageView iconView;
        TextView statusView;

        public CancelConditionHolder(View view) {
            super(view);
            titleView = view.findViewById(cn.bar.R.id.title);
            contentView = view.findViewById(cn.bar.R.id.content);
            iconView = view.findViewById(R.id.img);
            statusView = view.findViewById(R.id.status);
        }

        /**
         * Every branch sets the text, colour and icon, so a reused row never keeps the state of
         * the row it showed before.
         */
        void bind(CancelConditionBean bean) {
            titleView.setText(bean.getTitle());
            contentView.setText(bean.getContent());
            // Example: is_ok of 1 shows doneText in gray1; 0, 2 or any other value shows
            // pendingText in the global colour.
            if (bean.getIs_ok() == 1) {
                statusView.setText(doneText);
                statusView.setTextColor(doneColor);
                iconView.setImageDrawable(doneIcon);
            } else {
                statusView.setText(pendingText);
                statusView.setTextColor(pendingColor);
                iconView.setImageDrawable(pendingIcon);
            }
        }
    }
}
