/*
 * Shows a centered wheel picker of chat prices and reports a newly chosen price to a listener set
 * by the caller. The caller must set the price list and current coin through the setters before
 * the dialog's activity is created. If either is missing, onActivityCreated returns before it
 * builds the wheel or wires the buttons. Each price becomes a label of its coin plus a fixed
 * per-minute suffix, and the wheel starts on the entry that matches the current coin. Unusable
 * prices stay on the wheel but cannot be confirmed: scrolling onto one snaps back, and confirming
 * one shows a toast.
 */
package app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util2.DensityUtils;
import app.util2.ToastUtils;

import cn.bar.R;
import cn.qqtheme.framework.widget.WheelView;

import com.dorlenia.quelian.entity.ChatPriceBean;

import java.util.ArrayList;
import java.util.List;

public class ChatPricePickerDialog extends BaseDialog implements View.OnClickListener {

    private WheelView wheelView;
    private List<ChatPriceBean> priceList;
    private String title;
    private int sourceIndex;
    private OnPriceSelectedListener priceListener;
    private String currentCoin;
    /**
     * Highest index in priceList whose bean is usable, recomputed while the wheel is built; if no
     * bean is usable it keeps its prior value, which is 0 on a fresh dialog.
     */
    private int lastUsableIndex;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_chatprice_picker;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected void configureWindow(Window window) {
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DensityUtils.dpToPx(320);
        attr.height = DensityUtils.dpToPx(230);
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }

    @Override
    protected int getThemeRes() {
        return R.style.BaseDialogFragment;
    }

    public void setPriceListener(OnPriceSelectedListener priceListener) {
        this.priceListener = priceListener;
    }

    /**
     * Opaque value handed back unchanged as the first argument of onPriceSelected.
     */
    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (priceList == null || TextUtils.isEmpty(currentCoin)) {
            return;
        }
        TextView titleTv = findView(R.id.title);
        titleTv.setText(title);

        findView(R.id.closeTv).setOnClickListener(this);
        findView(R.id.confirmTv).setOnClickListener(this);
        List<String> list = new ArrayList<>();
        int wantIndex = 0;
        int size = priceList.size();
        // Example: coins 10, 20, 30 with usable flags true, true, false and currentCoin "20" give
        // three labels, lastUsableIndex 1 and wantIndex 1; a later match would overwrite an
        // earlier one.
        for (int i = 0; i < size; i++) {
            ChatPriceBean bean = priceList.get(i);
            if (bean.isCanUse()) {
                lastUsableIndex = i;
            }
            String str = bean.getCoin() + "钻石/分钟";
            // currentCoin is matched in raw coin or label form; with no match the wheel starts at
            // index 0.
            if (currentCoin.equals(bean.getCoin()) || currentCoin.equals(str)) {
                wantIndex = i;
            }
            list.add(str);
        }
        wheelView = findView(R.id.priceWheelView);
        wheelView.setTextSize(20);
        wheelView.setTextColor(Color.parseColor("#969696"), Color.parseColor("#323232"));
        wheelView.setCycleDisable(true);
        wheelView.setGravity(Gravity.CENTER);
        wheelView.setVisibleItemCount(5);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setColor(Color.parseColor("#DCDCDC"));
        dividerConfig.setRatio((float) 0.8);
        wheelView.setDividerConfig(dividerConfig);
        wheelView.setItems(list);
        wheelView.setSelectedIndex(wantIndex);
        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // The wheel items were built one per priceList entry, so index maps straight to a
                // bean; with the flags above, landing on index 2 moves the wheel back to index 1.
                ChatPriceBean bean = priceList.get(index);
                // Jump back to the last usable price when an unusable one is selected
                if (!bean.isCanUse()) {
                    wheelView.setSelectedIndex(lastUsableIndex);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeTv) {
            dismiss();
        } else if (id == R.id.confirmTv) {
            confirmSelection();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the caller's listener so the dialog holds no reference to it after destruction.
        priceListener = null;
        super.onDestroy();
    }

    private void confirmSelection() {
        // wheelView is null when onActivityCreated returned early, so confirming does nothing then
        // and the dialog stays open.
        if (wheelView == null || TextUtils.isEmpty(currentCoin)) {
            return;
        }
        int index = wheelView.getSelectedIndex();
        ChatPriceBean bean = priceList.get(index);
        // Usability is checked again at confirm time instead of relying only on the snap-back; the
        // dialog stays open after the toast.
        if (!bean.isCanUse()) {
            ToastUtils.showToastRes(R.string.no_can_price);
            return;
        }
        // The listener fires only when the chosen coin differs from currentCoin (raw coin or label
        // form); the dialog closes either way.
        if (!currentCoin.equals(bean.getCoin()) && !currentCoin.equals(bean.getCoin() + "钻石/分钟")) {
            if (priceListener != null) {
                priceListener.onPriceSelected(sourceIndex, bean);
            }
        }
        dismiss();
    }

    public void setCurrentCoin(String currentCoin) {
        this.currentCoin = currentCoin;
    }

    public void setPriceList(List<ChatPriceBean> priceList) {
        this.priceList = priceList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface OnPriceSelectedListener {
        void onPriceSelected(int sourceIndex, ChatPriceBean bean);
    }
}
