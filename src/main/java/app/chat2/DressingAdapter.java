/*
 * Renders one grid page of dress-up items with thumbnail, name, price and badge, and tracks one
 * selected item per adapter. The selected row gets a frame drawable and a looping pulse on its
 * overlay image. Clicks go through one shared listener that clears the previous pick, redraws rows
 * with a payload so images stay loaded, starts the pulse and reports the pick through
 * DressingListener. When this adapter had nothing selected, the listener first calls onCancel so
 * the owner can clear a pick held elsewhere. clearSelection and release stop the pulse; release
 * also empties the item list and drops both listeners.
 */
package app.chat2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.FormatUtils;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.DressingCenterEntity;

import app.image.ImageLoader;

import java.util.List;

/**
 * 装扮中心适配器
 */
public class DressingAdapter extends RecyclerView.Adapter<DressingAdapter.DressingHolder> {

    /**
     * 装扮中心事件监听器
     */
    public interface DressingListener {
        /**
         * 选中
         */
        void onItemSelected(DressingAdapter adapter, DressingCenterEntity entity);

        /**
         * 长按
         */
        void onItemLongClick(DressingCenterEntity entity);

        /**
         * 重置装扮中心
         */
        void onCancel();
    }

    private Context context;
    private LayoutInflater inflater;
    private String unit;
    private List<DressingCenterEntity> items;

    private boolean purchaseMode;
    /**
     * Index in items of the selected row, or -1; every bind compares its row against it to choose
     * the frame drawable.
     */
    private int selectedPosition = -1;
    private DressingListener listener;
    /**
     * One animation instance shared by whichever row is selected; animatedView remembers the view
     * it runs on so it can be stopped.
     */
    private ScaleAnimation pulseAnimation;
    private View animatedView;

    private Drawable selectedDrawable;
    private Drawable normalDrawable;

    /**
     * Returns true only when a valid selection existed; it then stops the pulse, queues a payload
     * redraw of that row and resets the index. The redraw runs in a later layout pass, after
     * selectedPosition is already -1, so the row then shows the normal frame. It returns false
     * when nothing here is selected, and the click handler treats that as the cue to call
     * onCancel.
     */
    public boolean clearSelection() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            DressingCenterEntity entity = items.get(selectedPosition);
            if (animatedView != null) {
                animatedView.clearAnimation();
                animatedView = null;
            }
            //发射变化事件
            notifyItemChanged(selectedPosition, "payload");
            selectedPosition = -1;
            return true;
        }
        return false;
    }

    public DressingAdapter(Context context, LayoutInflater inflater, List<DressingCenterEntity> items, String unit, boolean purchaseMode) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        this.unit = unit;
        this.purchaseMode = purchaseMode;
        selectedDrawable = ContextCompat.getDrawable(context, R.mipmap.bg_dressing_selected);
        normalDrawable = ContextCompat.getDrawable(context, R.mipmap.bg_dressing_normal);
        // Scales between 90% and 110% around the view's centre. Each pass lasts 400 ms, and
        // REVERSE with INFINITE repeats makes the view swell and shrink until its animation is
        // cleared.
        pulseAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimation.setDuration(400L);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DressingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_dressing, parent, false);
        return new DressingHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DressingHolder holder, int position) {
    }

    /**
     * All binding happens here, so the two-argument overload above is empty. Only the first
     * payload is checked: null means a full bind, and anything else only refreshes the selection
     * frame.
     */
    @Override
    public void onBindViewHolder(DressingHolder holder, int position, List<Object> payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(items.get(position), position, payload);
    }

    /**
     * Stops any running pulse, empties this adapter's item list and drops both listeners; holders
     * created afterwards get a null click listener.
     */
    public void release() {
        if (animatedView != null) {
            animatedView.clearAnimation();
        }
        if (items != null) {
            items.clear();
        }
        clickListener = null;
        listener = null;
    }

    public void setListener(DressingListener listener) {
        this.listener = listener;
    }

    class DressingHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView markView;
        ImageView overlayView;
        ImageView thumbView;

        public DressingHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.item_public_iv);
            overlayView = itemView.findViewById(R.id.item_dressing_overlay_iv);
            nameView = itemView.findViewById(R.id.item_dressing_name_tv);
            priceView = itemView.findViewById(R.id.item_dressing_price_tv);
            markView = itemView.findViewById(R.id.item_dressing_mark_tv);
            // Every row shares the one clickListener; it is set by a field initializer, so it
            // already holds its value when holders are created.
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        int position = (int) tag;
                        DressingCenterEntity entity = items.get(position);
                        if (listener != null) {
                            listener.onItemLongClick(entity);
                        }
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        void bind(DressingCenterEntity entity, int position, Object payload) {
            if (payload == null) {
                // The position tag and all text and images are set only on a full bind; a payload
                // rebind keeps the tag from the last full bind.
                itemView.setTag(position);
                // Items without permission load their overlay through a separate loader call.
                if (entity.isPermission()) {
                    ImageLoader.display(context,entity.getThumb(), overlayView);
                } else {
                    ImageLoader.displayNoPermission(context, entity.getThumb(), overlayView);
                }

                nameView.setText(entity.getName());
                //支持两套价格体系
                if (entity.getNeedcoin() == 0) {
                    priceView.setText(FormatUtils.concat(entity.getCoin() + "", unit));
                } else {
                    priceView.setText(FormatUtils.concat(entity.getNeedcoin() + "", unit));
                }
                // The badge is hidden first so a recycled view does not keep an earlier item's
                // badge. Mark values 1 to 6 each pick a label and background; any other value
                // leaves the badge hidden.
                markView.setVisibility(View.GONE);
                if (entity.getMark() == 1) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText("热门");
                    markView.setBackgroundResource(R.drawable.bg_dressing_mark_hot);
                } else if (entity.getMark() == 2) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText("情侣");
                    markView.setBackgroundResource(R.drawable.bg_dressing_mark_lovers);
                } else if (entity.getMark() == 3) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText("守护");
                    markView.setBackgroundResource(R.drawable.bg_dressing_mark_guard);
                } else if (entity.getMark() == 4) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText("3D");
                    markView.setBackgroundResource(R.drawable.bg_dressing_mark_3d);
                } else if (entity.getMark() == 5) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText("音效");
                    markView.setBackgroundResource(R.drawable.bg_dressing_mark_sound);
                } else if (entity.getMark() == 6) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText("幸");
                    markView.setBackgroundResource(R.drawable.bg_dressing_mark_lucky);
                }
            }
            // Runs on every bind, payload or not, so a payload redraw is enough to move the
            // selection frame.
            thumbView.setImageDrawable(position == selectedPosition ? selectedDrawable : normalDrawable);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                int position = (int) tag;
                DressingCenterEntity entity = items.get(position);
                // Clicking the row that is already selected does nothing.
                if (position != selectedPosition) {
                    //清楚上一次的选择
                    if (!clearSelection()) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                    //发射变化事件
                    notifyItemChanged(position, "payload");
                    //查找图标，启动脉冲动画
                    View circleView = v.findViewById(R.id.item_dressing_overlay_iv);
                    if (circleView != null) {
                        circleView.startAnimation(pulseAnimation);
                        animatedView = circleView;
                    }

                    // The listener is told last, after this adapter's state already reflects the
                    // new pick.
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onItemSelected(DressingAdapter.this, entity);
                    }
                }
            }
        }
    };
}
