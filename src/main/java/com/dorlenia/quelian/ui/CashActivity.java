/*
 * Runs the withdrawal screen. It shows the votes balance, loads the tax and exchange rates from
 * the cash config, previews the amount received as the user types, and submits a withdrawal to the
 * chosen account. The account comes back from CashAccountActivity through onActivityResult under
 * request code 30. takeRate and exchangeRate are both 0 until the config arrives; while
 * exchangeRate is 0, the preview is not updated and submitCash returns without sending a request.
 * After a successful withdrawal, balance and config are both loaded again.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.AccountEntity;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CashEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import app.util2.DialogUtils;
import app.util2.FormatUtils;
import app.util2.ToastUtils;
import app.util2.StringResources;

import java.math.BigDecimal;

public class CashActivity extends AbsActivity {
    private TextView arrivalText;
    private TextView votesText;
    private TextView infoText;

    private TextView accountTextView;
    private TextView accountTypeText;
    private ImageView accountIcon;

    private AccountEntity selectedAccount;
    private EditText amountEdit;
    private CashEntity cashConfig;
    /**
     * Tax as a fraction; for example, a cashTake of "5" gives 0.05. It is used only in the typing
     * preview.
     */
    private double takeRate;
    /**
     * Divisor parsed from cashRate. The typed amount is divided by it both in the preview and in
     * submitCash.
     */
    private double exchangeRate;

    /**
     * Validates the amount and account, converts the amount and sends it. The conversion divides
     * by exchangeRate with half-up rounding to two places and does not subtract the tax: with a
     * rate of 10, "12.345" gives 1.2345, which is sent as "1.23". A non-numeric amount or a zero
     * rate returns silently.
     */
    private void submitCash() {
        String amountText = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amountText)) {
            ToastUtils.showToast(String.format(StringResources.getString(R.string.please_input_hint), "金额"));
            return;
        }

        if (selectedAccount == null) {
            ToastUtils.showToast("请选择账户");
            return;
        }
        String votesAmount;
        try {
            if (exchangeRate == 0) {
                return;
            }
            BigDecimal amount = new BigDecimal(amountText);
            BigDecimal amountDecimal = amount.divide(new BigDecimal(exchangeRate), 2, BigDecimal.ROUND_HALF_UP);

            // toPlainString keeps the value out of exponent notation in the request.
            votesAmount = amountDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return;
        }

        HttpUtils.setCash(votesAmount, selectedAccount.getId(), new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createLoadingDialog(context);
            }

            @Override
            public void onSuccess(BaseEntity<EmptyEntity> data, String msg) {
                ToastUtils.showToast(msg);
                // Reloading updates the shown balance after the withdrawal.
                loadAssetAndConfig();
            }
        });
    }

    /**
     * Sends two independent requests whose callbacks may arrive in either order. One fills the
     * votes text; the other sets takeRate, exchangeRate and the tax label.
     */
    private void loadAssetAndConfig() {
        HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<AssetInfoEntity> data, String msg) {
                AssetInfoEntity assetEntity = data.getData();
                votesText.setText(assetEntity.getVotes() + "");
            }
        });

        HttpUtils.cashConfig(new HttpEntityCallBack<BaseEntity<CashEntity>>() {
            @Override
            public void onSuccess(BaseEntity<CashEntity> data, String msg) {
                cashConfig = data.getData();
                // cashTake is a percentage string, so "10" becomes 0.1 here.
                double take = Double.parseDouble(cashConfig.getCashTake());
                takeRate = take / 100;

                exchangeRate = Double.parseDouble(cashConfig.getCashRate());
                infoText.setText("实际到账金额(扣税" + cashConfig.getCashTake() + "%)");
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("提现");

        TextView rightText = findViewById(R.id.titleRight);
        rightText.setText("提现记录");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCashRecord(context);
            }
        });
        infoText = findViewById(R.id.info);
        amountEdit = findViewById(R.id.amount);
        arrivalText = findViewById(R.id.arrivalAmount);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Preview the amount received after tax and conversion
                if (s.length() > 0) {
                    double sValue;
                    try {
                        // Text that does not parse as a number leaves the previous preview in
                        // place.
                        sValue = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (exchangeRate != 0) {
                        // Example: typing 100 with takeRate 0.1 and exchangeRate 10 gives 100 ×
                        // 0.9 / 10 = 9, shown as "¥9.00".
                        double arrivalAmount = sValue * (1 - takeRate) / exchangeRate;
                        arrivalText.setText(FormatUtils.concat("¥", String.format("%.2f", arrivalAmount)));
                    }
                } else {
                    arrivalText.setText(FormatUtils.concat("¥", "0.00"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        votesText = findViewById(R.id.votes);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setReverseLayout(false);

        accountTextView = findViewById(R.id.account);
        accountTypeText = findViewById(R.id.accountName);
        accountIcon = findViewById(R.id.icon);
        bindClickById(R.id.account);
        loadAssetAndConfig();
        bindClickById(R.id.submitBtn);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 30 matches the request code used when onClick opens CashAccountActivity. The result code
        // is not checked, so the account is read whenever the returned data carries one.
        if (requestCode == 30) {
            if (data == null) {
                return;
            }

            selectedAccount = data.getParcelableExtra("account");
            if (selectedAccount == null) {
                return;
            }

            int type = selectedAccount.getType();
            // Only types 1 and 3 have a label and icon; any other type shows the starting label
            // and no icon.
            if (type == 1) {
                accountTypeText.setText("支付宝");
                accountIcon.setImageResource(R.mipmap.zfb);
            } else if (type == 3) {
                accountTypeText.setText("银行卡");
                accountIcon.setImageResource(R.mipmap.yhk);
            } else {
                accountTypeText.setText("提现账户");
                accountIcon.setImageDrawable(null);
            }

            accountTextView.setText(selectedAccount.getAccount());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.account) {
            Intent intent = new Intent(context, CashAccountActivity.class);
            // Passes the current selection's id, or "" when there is none, so CashAccountActivity
            // can compare it against an account being deleted.
            String cashId = selectedAccount == null ? "" : selectedAccount.getId();
            intent.putExtra("cashAccountID", cashId);
            startActivityForResult(intent, 30);
        } else if (v.getId() == R.id.submitBtn) {
            submitCash();
        }
    }
}
