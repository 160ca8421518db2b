/*
 * Shows a fixed list of report reasons as rows with a label and a check icon, and lets the user
 * pick at most one reason. A tap updates the beans' checked flags and the selection fields, then
 * refreshes the affected rows with a "payload" update. That update makes bind redraw only the
 * icon, leaving the label and position tag as they are. The selection is held in selectedPosition
 * and selectedBean, and the icons always follow each bean's checked flag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.entity.LiveReportBean;

import java.util.List;

/**
 * Single-choice report list whose selection is held in selectedPosition and selectedBean. It
 * starts with nothing selected.
 */
public class ReportAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private View.OnClickListener itemClickListener,emptyClickListener;
    private ReportCallback callback;
    /**
     * This field is public so callers can read the chosen reason. It is null whenever nothing is
     * selected.
     */
    public LiveReportBean selectedBean;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition;
    private List<LiveReportBean> reports;
    /**
     * Both icons are loaded once in the constructor and shared by every row.
     */
    private Drawable checkedIcon  ,uncheckedIcon;
    private PlaceholderViewHolder headerHolder;

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    public interface ReportCallback{

    }

    public ReportAdapter(Context context, List<LiveReportBean> reports) {
        this.reports = reports;
        this.inflater = LayoutInflater.from(context);

        checkedIcon    = ContextCompat.getDrawable(context, R.mipmap.ic_report_checked);
        uncheckedIcon  = ContextCompat.getDrawable(context, R.mipmap.ic_report_unchecked);
        selectedPosition= -1;

        // The position comes from the tag set on a full bind. An unbound view is ignored.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag == null){return ;}
                int position = (int)tag;

                LiveReportBean bean = reports.get(position);
                // Tapping the selected row again unchecks it and clears both selection fields.
                if(selectedPosition == position) {
                    bean.setChecked(false);
                    // The non-null payload makes bind skip the label and tag and redraw only the
                    // check icon.
                    notifyItemChanged(position, "payload");
                    selectedPosition = -1;
                    selectedBean= null;
                }else {
                    // For example, with row 2 selected, tapping row 5 unchecks and refreshes row
                    // 2, then checks and refreshes row 5 and records 5 and its bean as the
                    // selection.
                    if(selectedPosition >= 0) {
                        reports.get(selectedPosition).setChecked(false);
                        notifyItemChanged(selectedPosition, "payload");
                    }
                    bean.setChecked(true);
                    notifyItemChanged(position, "payload");
                    selectedPosition = position;
                    selectedBean= bean;
                }
            }
        };

        emptyClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                PlaceholderViewHolder headerViewHolder = headerHolder;
            }
        };
    }

    /**
     * This overload is left empty because RecyclerView binds through the payload overload below,
     * which this class overrides.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,@NonNull List payloads) {
        // Only the first payload is looked at. A full bind passes an empty list, which gives null
        // here.
        Object object = payloads.size() > 0 ? payloads.get(0) : null;
        if (holder instanceof ReportViewHolder) {
            ((ReportViewHolder) holder).bind(reports.get(position), position,object);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportViewHolder(inflater.inflate(R.layout.item_live_report, parent, false));
    }

    /**
     * Each position is its own view type, so a holder is only ever reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        ImageView  checkIcon;
        TextView  labelText;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon      = itemView.findViewById(R.id.ivImage);
            labelText      = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(LiveReportBean bean, int position,Object tag){
            // a payload update only refreshes the check icon
            if (tag == null) {
                // Only a full bind sets the position tag that itemClickListener reads, and the
                // label text.
                itemView.setTag(position);
                labelText.setText(bean.getName());
            }
            // The icon follows the bean's own checked flag, not selectedPosition.
            checkIcon.setImageDrawable(bean.isChecked() ? checkedIcon : uncheckedIcon);
        }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        protected PlaceholderViewHolder() {super(null);}
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }
}
