/*
 * Shows a centered two-level linked picker and reports the names chosen at both levels. Before the
 * dialog is shown, the caller supplies first-level options that each carry their own second-level
 * list, an optional preselected name for each level and a title resource. onActivityCreated styles
 * the picker, gives it parallel lists and preselects items by name. Confirming passes the two
 * selected names to the listener and dismisses.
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

import com.dorlenia.quelian.entity.TwoPickerViewOneBean;
import com.dorlenia.quelian.entity.TwoPickerViewTwoBean;
import com.zyyoona7.picker.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelPickerDialog<T extends TwoPickerViewOneBean> extends BaseDialog implements View.OnClickListener {

    private OnOptionsPickedListener listener;
    private List<T> options;
    private OptionsPickerView<TwoPickerViewTwoBean> picker;
    private String selectedOpt1;
    /**
     * Must be a valid string resource before the dialog is created, because onActivityCreated
     * passes it straight to setText.
     */
    private int titleResId;
    private String selectedOpt2;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_twolevelpicker;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected void configureWindow(Window window) {
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DensityUtils.dpToPx(280);
        attr.height = DensityUtils.dpToPx(320);
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }

    @Override
    protected int getThemeRes() {
        return R.style.BaseDialogFragment;
    }

    public void setListener(OnOptionsPickedListener listener) {
        this.listener = listener;
    }

    public void setOptions(List<T> options) {
        this.options = options;
    }

    public void setSelectedOpt1(String selectedOpt1) {
        this.selectedOpt1 = selectedOpt1;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setSelectedOpt2(String selectedOpt2) {
        this.selectedOpt2 = selectedOpt2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView title = findView(R.id.title);
        title.setText(titleResId);
        findView(R.id.confirmTv).setOnClickListener(this);
        picker = findView(R.id.picker);
        picker.setTextSize(16, true);
        picker.setCurved(false);
        picker.setShowDivider(false);
        picker.setDrawSelectedRect(true);
        picker.setSelectedRectColor(0xFFFFF0DD);
        picker.setVisibleItems(7);
        picker.setNormalItemTextColorRes(com.wildma.idcardcamera.R.color.gray3);
        picker.setSelectedItemTextColorRes(com.wildma.idcardcamera.R.color.textColor);
        picker.setLineSpacing(6, true);
        // With a null or empty options list, the picker is styled but gets no data.
        if (options != null && options.size() > 0) {
            List<TwoPickerViewTwoBean> listOne = new ArrayList<>();
            List<List<TwoPickerViewTwoBean>> listTwo = new ArrayList<>();
            // The options go in directly as first-level items, so each T is also a
            // TwoPickerViewTwoBean; listTwo is filled in the same order, so listTwo.get(i) holds
            // the children of option i.
            listOne.addAll(options);
            for (T item : options) {
                List<TwoPickerViewTwoBean> subList = item.getSubList();
                listTwo.add(subList);
            }
            picker.setLinkageData(listOne, listTwo);
            // The second level is preselected only after a first-level match and only inside that
            // option's sublist; for option A with children x and y, selectedOpt1 "A" and
            // selectedOpt2 "y" select positions 0 and 1, and a name with no match leaves the
            // picker's default.
            if (!TextUtils.isEmpty(selectedOpt1)) {
                for (int i = 0; i < options.size(); i++) {
                    T elemItem = options.get(i);
                    if (selectedOpt1.equals(elemItem.getName())) {
                        //根据名称搜索
                        picker.setOpt1SelectedPosition(i);
                        //设置第二级选中的项
                        if (!TextUtils.isEmpty(selectedOpt2)) {
                            List<TwoPickerViewTwoBean> tempList = elemItem.getSubList();
                            for (int j = 0; j < tempList.size(); j++) {
                                TwoPickerViewTwoBean item2 = tempList.get(j);
                                if (selectedOpt2.equals(item2.getName())) {
                                    picker.setOpt2SelectedPosition(j);
                                    break;
                                }
                            }
                        }
                        // Stops at the first option whose name matches, so a duplicate name after
                        // it is never selected.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only confirmTv has a click listener, so every click here is a confirm; the names read
        // are those of the items selected at each level right now.
        if (listener != null) {
            if (picker != null) {
                listener.onOptionsPicked(picker.getOpt1SelectedData().getName(), picker.getOpt2SelectedData().getName());
            }
        }
        // The dialog is dismissed even when no listener is set.
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Clears the picker and all state set by the caller so none of it outlives the dialog.
        listener = null;
        picker = null;
        options = null;
        selectedOpt1 = null;
        selectedOpt2 = null;
        super.onDestroy();
    }

    public interface OnOptionsPickedListener {
        void onOptionsPicked(String opt1, String opt2);
    }
}
