/*
 * A centered, cancelable dialog lists coin payment options in a RecyclerView and reports the
 * chosen option's id to a PaySelectListener. Callers supply the texts, subtitle, list and callback
 * through the setters before the views are built, because onActivityCreated reads those fields
 * once to fill the views and create the adapter. Tapping a row switches the pay-type label and the
 * description between the PayPal and normal texts. Confirming asks the adapter for its selected
 * id, hands it to the listener and closes the dialog.
 */
package app.camera.more;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.entity.CoinPayBean;

import app.util2.DensityUtils;
import app.util2.StringResources;

import app.adapter3.CoinPayAdapter;
import app.dialog.BaseDialog;
import app.listener.OnItemClickListener;

import java.util.List;

public class CoinPayDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set by setCoinPayList with the first entry pre-checked; while it is null no adapter is
     * created, so confirm does nothing.
     */
    private List<CoinPayBean> coinPayList;
    private RecyclerView recyclerView;
    private CoinPayAdapter adapter;
    private String paypalText;
    private String normalText;
    private String subtitle;
    private PaySelectListener callback;
    private TextView payTypeView;
    private String currentText;

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_chat_charge_pay;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed 310 by 330 dp box, centered on screen and shown with the bottom-to-top animation
        // style.
        params.width = DensityUtils.dp(310);
        params.height = DensityUtils.dp(330);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(R.id.cancelTxt).setOnClickListener(this);
        findView(R.id.confirmTxt).setOnClickListener(this);
        payTypeView = findView(R.id.payTypeView);
        TextView normalTextView = findView(R.id.normalPayTxt);
        TextView subtitleView = findView(R.id.subtitleView);

        normalTextView.setText(normalText);
        subtitleView.setText(subtitle);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (coinPayList != null) {
            adapter = new CoinPayAdapter(context, coinPayList);
            adapter.setOnItemClickListener(new OnItemClickListener<CoinPayBean>() {
                @Override
                public void onItemClick(CoinPayBean data, int pos) {
                    if (payTypeView != null) {
                        // Only an id equal to "paypal" selects the PayPal texts. Any other id,
                        // including null, falls back to the normal texts, since equals is called
                        // on the literal.
                        if ("paypal".equals(data.getId())) {
                            currentText = StringResources.getString(R.string.pay_type_paypal);
                            normalTextView.setText(paypalText);
                        } else {
                            currentText = StringResources.getString(R.string.pay_type_normal);
                            normalTextView.setText(normalText);
                        }
                        payTypeView.setText(currentText);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelTxt) {
            dismiss();
        } else if (id == R.id.confirmTxt) {
            confirm();
        }
    }

    private void confirm() {
        // Without both an adapter, which exists only when a list was supplied, and a callback, the
        // confirm tap is ignored and the dialog stays open.
        if (adapter != null && callback != null) {
            callback.onSelected(adapter.getSelectedId());
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // After this, confirm finds no callback and does nothing.
        callback = null;
        super.onDestroy();
    }

    public void setCallback(PaySelectListener callback) {
        this.callback = callback;
    }

    /**
     * normalText is put on screen when the views are created, and both texts are read again on
     * every item tap.
     */
    public void setTexts(String normalText, String paypalText) {
        this.normalText = normalText;
        this.paypalText = paypalText;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Only index 0 is checked, so a list of three ends with flags true, false, false. An empty
     * list is stored with nothing checked, and a null list throws NullPointerException at size().
     */
    public void setCoinPayList(List<CoinPayBean> list) {
        for (int i = 0, count = list.size(); i < count; i++) {
            list.get(i).setChecked(i == 0);
        }
        coinPayList = list;
    }

    /**
     * Receives the value of the adapter's getSelectedId when the user confirms.
     */
    public interface PaySelectListener {

        void onSelected(String id);
    }
}
