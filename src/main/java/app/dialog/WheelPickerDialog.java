/*
 * Shows a centered, cancelable wheel with one column of strings and reports the item selected on
 * confirm. Before showing, the caller sets the items, an optional preselected item and a title
 * resource. Confirm reports and dismisses, and cancel only dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util2.DensityUtils;

import cn.bar.R;

import com.zyyoona7.wheel.WheelView;

import java.util.List;

public class WheelPickerDialog extends BaseDialog implements View.OnClickListener {

    private WheelView<String> wheelView;
    private OnItemPickedListener listener;

    private List<String> items;

    private String selectedItem;

    private int titleResId;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_wheelpicker;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected void configureWindow(Window window) {
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DensityUtils.dpToPx(300);
        attr.height = DensityUtils.dpToPx(300);
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }

    @Override
    protected int getThemeRes() {
        return R.style.BaseDialogFragment;
    }

    public void setListener(OnItemPickedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView title = findView(R.id.title);
        // titleResId must be a valid string resource, since setText(int) resolves it.
        title.setText(titleResId);
        wheelView = findView(R.id.wheelview);
        // A null or empty item list leaves the wheel without data.
        if (items != null && items.size() > 0) {
            wheelView.setData(items);
            if (!TextUtils.isEmpty(selectedItem)) {
                // Falls back to position 0 when selectedItem is not in the list; for items A, B
                // and C, selectedItem "B" gives position 1, while "D" gives 0.
                int position = 0;
                for (int i = 0; i < items.size(); i++) {
                    String item = items.get(i);
                    if (selectedItem.equals(item)) {
                        position = i;
                        break;
                    }
                }
                wheelView.setSelectedItemPosition(position);
            }
        }
        findView(R.id.confirmTv).setOnClickListener(this);
        findView(R.id.cancelTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmTv) {
            if (listener != null && wheelView != null) {
                // Reports the item now under the selection, which may differ from the preset if
                // the user scrolled.
                listener.onItemPicked(wheelView.getSelectedItemData());
            }
            dismiss();
        } else if (v.getId() == R.id.cancelTv) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (wheelView != null) {
            // Releases the wheel's sound pool and removes any item listener before the references
            // are dropped.
            wheelView.releaseSoundPool();
            wheelView.setOnItemSelectedListener(null);
        }
        // Setting these fields to null stops the fragment from holding the view, the caller's list
        // and the listener after destruction.
        wheelView = null;
        listener = null;
        items = null;
        selectedItem = null;
        super.onDestroy();
    }

    public interface OnItemPickedListener {
        void onItemPicked(String item);
    }
}
