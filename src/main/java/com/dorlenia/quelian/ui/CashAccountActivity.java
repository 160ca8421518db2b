/*
 * Lists the user's withdrawal accounts with pull-to-refresh. The user can add an account through a
 * popup helper, delete one after confirming, or pick one to hand back to the caller. The id
 * received in the cashAccountID extra is given to the adapter and compared on delete to decide
 * whether stored selection prefs must be cleared. Adding an account and pulling to refresh both
 * end in loadCashAccounts, which hands the fetched list to the adapter.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.AccountEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CashAccountEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.DialogUtils;
import app.util2.SharedPrefs;
import app.util2.StringResources;

import app.dynamic.CashAccountHolder;

import app.adapter.AccountAdapter;

import callback.ResultCallback;

import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CashAccountActivity extends AbsActivity implements AccountAdapter.AccountActionListener {
    private CommonRefreshView refreshView;
    private RecyclerView accountList;
    /**
     * Add-account popup, created on first use and attached to the rootLayout view.
     */
    private CashAccountHolder popupHelper;
    /**
     * Id of the account the caller had selected, or "" when the extra is missing. onDelete
     * compares it with the deleted account's id.
     */
    private String cashAccountId;
    private AccountAdapter  accountAdapter;

    /**
     * The result callback is set again on every show. Its success path reloads the list so a newly
     * added account appears.
     */
    private void showAddAccountPopup() {
        if (popupHelper == null) {
            popupHelper = new CashAccountHolder(context, (ViewGroup) findViewById(R.id.rootLayout));
        }
        popupHelper.setResultCallback(new ResultCallback() {
            @Override
            public void onSuccess() {
                loadCashAccounts();
            }

            @Override
            public void onError() {

            }
        });
        popupHelper.onShow();
    }
    /**
     * Stops the refresh indicator on both error and success, so the pull gesture ends whether or
     * not the request works. The adapter receives the list only when it has at least one entry.
     */
    private void loadCashAccounts() {
        HttpUtils.getCashAccount(new HttpEntityCallBack<BaseEntity<CashAccountEntity>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                refreshView.getSmartRefreshLayout().finishRefresh();
            }

            @Override
            public void onSuccess(BaseEntity<CashAccountEntity> data, String msg) {
                List<AccountEntity> accounts = data.getData().getCashAccount();
                if (accounts.size() > 0) {
                    accountAdapter.setAccounts(accounts);
                }
                refreshView.getSmartRefreshLayout().finishRefresh();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_account;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("提现账号");

        TextView rightText = findViewById(R.id.titleRight);
        rightText.setText("添加");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAccountPopup();
            }
        });

        // CashActivity sends the selected account's id, or "" when nothing is selected. A missing
        // extra is turned into "" as well, so the adapter never receives null.
        cashAccountId = getIntent().getStringExtra("cashAccountID");
        if (cashAccountId == null) {
            cashAccountId = "";
        }
        accountList = findViewById(R.id.cash_account_list);
        accountList.setHasFixedSize(true);
        accountList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        accountAdapter = new AccountAdapter(context, cashAccountId);
        accountAdapter.setActionListener(this);
        accountList.setAdapter(accountAdapter);

        refreshView = findViewById(R.id.refreshView);
        // Only pull-to-refresh is enabled. The whole list arrives in one request, with no paging.
        refreshView.setLoadMoreEnable(false);

        refreshView.setRefreshEnable(true);
        refreshView.getSmartRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadCashAccounts();
            }
        });
        loadCashAccounts();
    }

    @Override
    public void onBackPressed() {
        // Close the add-account panel first if it is open
        if (popupHelper != null && popupHelper.isLoading()) {
            popupHelper.onHide();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the chosen account in the "account" extra with result code 20. CashActivity reads it
     * under its request code 30 and does not look at the result code.
     */
    @Override
    public void onSelect(AccountEntity entity, int pos) {
        Intent intent = new Intent();
        intent.putExtra("account", entity);
        setResult(20, intent);
        onBackPressed();
        finish();
    }

    @Override
    public void onDelete(AccountEntity accountEntity, int pos) {
        // The row position captured when delete was tapped is used after the request returns to
        // remove that row.
        DialogUtils.showConfirmDialog(context, StringResources.getString(R.string.is_delete_cash_account), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String reason) {
                HttpUtils.delCashAccount(accountEntity.getId(), new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> data, String msg) {
                        // Forget the stored selection if the deleted account was the selected one
                        if (accountEntity.getId().equals(cashAccountId)) {
                            // All three stored keys are removed together so no part of the saved
                            // selection is left behind.
                            SharedPrefs.getInstance().remove("cashAccountID", "cashAccount", "cashAccountType");
                        }

                        if (accountAdapter != null) {
                            accountAdapter.removeItem(pos);
                            accountAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }
}
