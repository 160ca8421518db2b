/*
 * Collects the details of a cash account of one of three types and submits them to the server
 * through HttpUtils.setCashAccount. initViews maps type ids 1, 2 and 3 to string resources, starts
 * at type 1, and binds the inputs and three field groups. Tapping the type label opens a popup
 * offering the two types not currently chosen; picking one stores it in accountType and shows only
 * that type's group. Confirm checks only the current type's fields, clears them, hides the holder
 * and then sends the request. loading is true from onShow until onHide.
 */
package app.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.DensityUtils;
import app.util2.ToastUtils;

import app.holder.BaseHolder;

import callback.ResultCallback;

import cn.bar.R;

public class CashAccountHolder extends BaseHolder implements View.OnClickListener {
    private EditText aliasInput;
    private EditText accountInput;
    private EditText phoneInput;
    private EditText cardInput;
    private EditText branchInput;
    private EditText realNameInput;
    private TextView typeLabel;
    private View groupA;
    private View groupB;
    private View groupC;
    /**
     * Type id to string resource id. SparseIntArray keeps its keys sorted, so indexes 0, 1 and 2
     * always hold types 1, 2 and 3, whatever order put is called in; showTypePopup relies on this
     * when it uses keyAt and valueAt.
     */
    private SparseIntArray typeNames;
    private LayoutInflater inflater;
    private ResultCallback resultCallback;
    /**
     * Chosen type: 1 and 2 are matched explicitly, and any other value (in practice 3) takes the
     * real-name, card and branch path in submitCashAccount.
     */
    private int accountType;
    private boolean loading;

    public CashAccountHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Reads the fields for the current type into alias, account and branch; whatever the type does
     * not use stays null. For example, type 2 sends only the phone number as alias, with account
     * and branch null. The first empty field shows its hint toast and returns, so no request is
     * sent.
     */
    private void submitCashAccount() {
        String alias = null, account = null, branch = null;

        if (accountType == 1) {
            alias = aliasInput.getText().toString().trim();
            if (TextUtils.isEmpty(alias)) {
                ToastUtils.showToastRes(R.string.alias_hint);
                return;
            }

            account = accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToastRes(R.string.account_hint);
                return;
            }
            // The fields are cleared only once all of them have passed, so a later empty field
            // keeps what was typed in the earlier ones.
            aliasInput.setText("");
            accountInput.setText("");
        } else if (accountType == 2) {
            alias = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(alias)) {
                ToastUtils.showToastRes(R.string.phone_hint);
                return;
            }
            phoneInput.setText("");
        } else {
            alias = realNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(alias)) {
                ToastUtils.showToastRes(R.string.user_hint);
                return;
            }

            account = cardInput.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToastRes(R.string.account_hint2);
                return;
            }

            branch = branchInput.getText().toString().trim();
            if (TextUtils.isEmpty(branch)) {
                ToastUtils.showToastRes(R.string.branch_hint);
                return;
            }
            realNameInput.setText("");
            cardInput.setText("");
            branchInput.setText("");
        }
        // The holder is hidden before the request starts, which also sets loading to false; the
        // reply is handled without the form on screen.
        onHide();

        HttpUtils.setCashAccount(accountType, alias, account, branch, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> entity, String text) {
                // resultCallback is optional; when it is null, only the server's message is
                // toasted.
                if (resultCallback != null) resultCallback.onSuccess();
                ToastUtils.showToast(text);
            }
        });
    }

    /**
     * Fills the popup's two entries from the sorted typeNames indexes, skipping the current type.
     * For example, with accountType 2 it uses indexes 0 and 2, so the entries offer types 1 and 3.
     * Each entry's tag holds the type id that the click listener reads back.
     */
    private void showTypePopup() {
        View container = inflater.inflate(R.layout.menu_cash_type, null);
        // The popup is 60dp wide and focusable. Together with setOutsideTouchable, this lets a
        // touch outside it close the popup.
        final PopupWindow popup = new PopupWindow(container, DensityUtils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_popup));
        TextView itemA = container.findViewById(R.id.item1);
        TextView itemB = container.findViewById(R.id.item2);

        if (accountType == 1) {
            itemA.setTag(typeNames.keyAt(1));
            itemA.setText(typeNames.valueAt(1));
            itemB.setTag(typeNames.keyAt(2));
            itemB.setText(typeNames.valueAt(2));
        } else if (accountType == 2) {
            itemA.setTag(typeNames.keyAt(0));
            itemA.setText(typeNames.valueAt(0));
            itemB.setTag(typeNames.keyAt(2));
            itemB.setText(typeNames.valueAt(2));
        } else {
            itemA.setTag(typeNames.keyAt(0));
            itemA.setText(typeNames.valueAt(0));
            itemB.setTag(typeNames.keyAt(1));
            itemB.setText(typeNames.valueAt(1));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Object tag = v.getTag();
                if (tag != null) {
                    // The tag is the Integer key set above, so unboxing it gives the type id
                    // directly.
                    int id = (int) tag;
                    typeLabel.setText(typeNames.get(id));
                    accountType = id;

                    // Each branch leaves exactly one of the three groups visible. The visibility
                    // checks skip calls that would not change anything.
                    if (id == 3) {
                        if (groupA.getVisibility() == View.VISIBLE) groupA.setVisibility(View.GONE);
                        if (groupB.getVisibility() == View.VISIBLE) groupB.setVisibility(View.GONE);
                        if (groupC.getVisibility() != View.VISIBLE) groupC.setVisibility(View.VISIBLE);
                    } else if (id == 2) {
                        if (groupA.getVisibility() == View.VISIBLE) groupA.setVisibility(View.GONE);
                        if (groupB.getVisibility() != View.VISIBLE) groupB.setVisibility(View.VISIBLE);
                        if (groupC.getVisibility() == View.VISIBLE) groupC.setVisibility(View.GONE);
                    } else if (id == 1) {
                        if (groupA.getVisibility() != View.VISIBLE) groupA.setVisibility(View.VISIBLE);
                        if (groupB.getVisibility() == View.VISIBLE) groupB.setVisibility(View.GONE);
                        if (groupC.getVisibility() == View.VISIBLE) groupC.setVisibility(View.GONE);
                    }
                }
            }
        };
        itemA.setOnClickListener(listener);
        itemB.setOnClickListener(listener);
        popup.showAsDropDown(typeLabel);
    }

    @Override
    public void onShow() {
        super.onShow();
        loading = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_dialog_cashaccount;
    }

    @Override
    public void initViews() {
        // The keys are stored in order, so index i holds type i + 1.
        typeNames = new SparseIntArray();
        typeNames.put(1, R.string.transfer_account);
        typeNames.put(2, R.string.phone_account);
        typeNames.put(3, R.string.company_account);
        // Type 1 is the default, so group A's fields are the ones validated until another type is
        // picked.
        accountType = 1;
        inflater = LayoutInflater.from(mContext);

        findView(R.id.btn_close).setOnClickListener(this);
        findView(R.id.btn_confirm).setOnClickListener(this);
        typeLabel = findView(R.id.type);
        typeLabel.setOnClickListener(this);
        groupA = findView(R.id.group_a);
        groupB = findView(R.id.group_b);
        groupC = findView(R.id.group_c);

        aliasInput = findView(R.id.input_alias);
        accountInput = findView(R.id.input_account);
        phoneInput = findView(R.id.input_phone);
        branchInput = findView(R.id.input_branch);
        realNameInput = findView(R.id.input_cardown);
        cardInput = findView(R.id.input_card);
    }

    @Override
    public void onHide() {
        super.onHide();
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Dispatches by view id. Close hides the holder without clearing the inputs; confirm runs
     * validation and submission.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_close) {
            onHide();
        } else if (viewId == R.id.type) {
            showTypePopup();
        } else if (viewId == R.id.btn_confirm) {
            submitCashAccount();
        }
    }
}
