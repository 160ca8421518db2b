/*
 * Bottom-sheet dialog for buying a time-limited item, either for the user or for a chosen
 * recipient. setData must supply the item entity, a role and a mode before the dialog is shown.
 * onActivityCreated fills the price, a horizontal list of SKU options and a recipient lookup, and
 * wires one click handler per pay method; every handler calls purchase. purchase posts an order
 * with the chosen SKU index and recipient. Coin orders finish straight away, while weixin and
 * alipay orders go to PayHelper, whose callback reports the result. The submitting flag is shared
 * by purchase, its HTTP callback and the PayHelper callback.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import app.adapter.SkuDayAdapter;
import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;
import app.listener.OnItemClickListener;
import app.pay.PayCallback;
import app.pay.PayHelper;
import app.session.UserSession;
import app.util2.FormatUtils;
import app.util2.ToastUtils;

import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.BalanceBean;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CoinPayBean;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.HomeEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.OrderEntity;
import com.dorlenia.quelian.entity.SkuEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.Iterator;
import java.util.List;

public class PurchaseDialog extends BaseDialog {
    private TextView priceView;
    private TextView scoreView;

    /**
     * Set to the first SKU during setup and replaced on each list tap. The alipay branch reads its
     * amount and coin count from here.
     */
    private SkuEntity selectedSku;

    private DressingCenterEntity dressingCenter;

    private EditText idInput;

    /**
     * Stored by setData.
     */
    private String role;

    /**
     * A value of 0 or 2 hides the recipient rows.
     */
    private int mode;
    /**
     * Index of the tapped SKU, sent with the order. It starts at 0, which matches the first SKU
     * preselected during setup.
     */
    private int selectedPosition;
    private int sex;

    private PayHelper payHelper;
    /**
     * Recipient of the purchase. When null, the order is sent with an empty recipient id.
     */
    private HomeEntity targetUser;

    /**
     * Set when an order starts and cleared on error, on coin success and after a payment hand-off.
     * While it is set, purchase refuses a second order.
     */
    private boolean submitting = false;

    public PurchaseDialog() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_dressing_center;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = 80;
        params.width = -1;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback clears submitting as well and closes the dialog only on success.
        payHelper = new PayHelper(getActivity());
        payHelper.setCallback(new PayCallback() {
            @Override
            public void onFailed() {
                ToastUtils.showToast("支付失败");
                submitting = false;
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast("购买成功!");
                submitting = false;
                dismiss();
            }
        });

        dressingCenter.getMaterial();
        priceView = findView(R.id.price);
        scoreView = findView(R.id.score);
        // With no SKU list, the dialog closes before any handlers are wired.
        if (dressingCenter.getSku() == null) {
            dismiss();
            return;
        }
        ((TextView)findView(R.id.validTime)).setText(dressingCenter.getName() + "有效期");
        this.role.equals("driver");

        // In modes 0 and 2 there is no way to pick a recipient, so targetUser stays null.
        if (mode == 2 || mode == 0) {
            findView(R.id.ll_resend).setVisibility(View.GONE);
            findView(R.id.ll_user).setVisibility(View.GONE);
        }

        idInput = findView(R.id.idInput);
        // Request code 200 is the one onActivityResult checks for the picked user.
        findView(R.id.ll_user).setOnClickListener(v -> startActivityForResult(new Intent(context, com.dorlenia.quelian.ui.SelectSearchUserActivity.class), 200));
        this.findView(R.id.search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String id = PurchaseDialog.this.idInput.getText().toString();
                // An empty ID only shows a toast and sends no request.
                if (id.isEmpty()) {
                    ToastUtils.showToast("请输入ID");
                } else {
                    HttpUtils.search(id, 1, 1, new HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>>() {
                        public void onSuccess(BaseEntity<ListEntity<HomeEntity>> t, String content) {
                            List<HomeEntity> list = t.getData().getData();
                            // The first search result becomes the recipient and its avatar and
                            // nickname are shown; an empty result clears the recipient and its
                            // display.
                            if (list != null && list.size() != 0) {
                                PurchaseDialog.this.targetUser = (HomeEntity)list.get(0);
                                ImageView avatar = PurchaseDialog.this.findView(R.id.avatar);
                                ImageLoader.loadAvatar(PurchaseDialog.this.context, PurchaseDialog.this.targetUser.getAvatar(), avatar);
                                ((TextView)PurchaseDialog.this.findView(R.id.name)).setText(PurchaseDialog.this.targetUser.getUserNickname());
                            } else {
                                ToastUtils.showToast("未查询到用户");
                                PurchaseDialog.this.targetUser = null;
                                ((ImageView)PurchaseDialog.this.findView(R.id.avatar)).setImageBitmap(null);
                                ((TextView)PurchaseDialog.this.findView(R.id.name)).setText("");
                            }

                        }
                    });
                }
            }
        });
        // Preselects the first SKU, so the price and score views show it before any tap.
        selectedSku = dressingCenter.getSku().get(0);
        priceView.setText(this.selectedSku.getMoney() + "");
        scoreView.setText("" + this.selectedSku.getScore());
        sex = UserSession.getInstance().getUser().getSex();
        // When the user's sex value is 2, the score checkbox and score payment row are hidden.
        if(sex == 2) {
            findView(R.id.cbScore).setVisibility(View.GONE);
            findView(R.id.scoreLayout).setVisibility(View.GONE);
        }

        RecyclerView recyclerView = this.findView(R.id.dialog_grid_picker_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        // 0 is the horizontal orientation.
        layoutManager.setOrientation(0);
        GridSpacingDecoration decor = new GridSpacingDecoration(this.context, 0, 10.0F, 10.0F);
        decor.setIncludeEdge(true);
        recyclerView.addItemDecoration(decor);
        recyclerView.setLayoutManager(layoutManager);
        BaseListAdapter<SkuEntity> adapter = new SkuDayAdapter(this.context);
        // A tap updates the SKU, the price text and the index sent to the server; the score text
        // keeps the first SKU's value.
        adapter.setOnItemClickListener(new OnItemClickListener<SkuEntity>() {
            @Override
            public void onItemClick(SkuEntity skuEntity, int position) {
                selectedSku = skuEntity;
                priceView.setText(skuEntity.getMoney() + "");
                selectedPosition = position;
            }
        });
        // Data is loaded without notifying, before setAdapter, so the RecyclerView reads it when
        // the adapter is attached.
        adapter.replaceDataWithoutNotify(dressingCenter.getSku());
        recyclerView.setAdapter(adapter);
        // The four pay rows map to the pay types "coin", "score", "weixin" and "alipay", which
        // purchase sends as given.
        findView(R.id.coinLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurchaseDialog.this.purchase("coin");
            }
        });
        findView(R.id.scoreLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurchaseDialog.this.purchase("score");
            }
        });
        findView(R.id.wxLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                PurchaseDialog.this.purchase("weixin");
            }
        });
        findView(R.id.aliLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurchaseDialog.this.purchase("alipay");
            }
        });
        this.findView(R.id.confirm1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurchaseDialog.this.dismiss();
            }
        });
        this.findView(R.id.confirm2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurchaseDialog.this.dismiss();
            }
        });
        // When the server returns a non-empty pay list, both third-party rows and their radios are
        // hidden first and then re-shown by id: "1" shows alipay and "2" shows weixin. Any other
        // id, including "4", shows nothing. For example, a list with only id "2" leaves just
        // weixin visible. A null or empty list leaves both rows as laid out.
        HttpUtils.getChargeRule(new HttpEntityCallBack<BaseEntity<BalanceBean>>() {
            public void onSuccess(BaseEntity<BalanceBean> t, String content) {
                List<CoinPayBean> payList = t.getData().getPaylist();
                if (payList != null && payList.size() > 0) {
                    PurchaseDialog.this.findView(R.id.wxLayout).setVisibility(8);
                    PurchaseDialog.this.findView(R.id.aliLayout).setVisibility(8);
                    PurchaseDialog.this.findView(R.id.ali_pay_radio).setVisibility(8);
                    PurchaseDialog.this.findView(R.id.wx_pay_radio).setVisibility(8);
                    Iterator<CoinPayBean> iterator = payList.iterator();

                    while(true) {
                        label42:
                        while(iterator.hasNext()) {
                            CoinPayBean bean = (CoinPayBean)iterator.next();
                            if (bean.getId().equals("1")) {
                                PurchaseDialog.this.findView(R.id.aliLayout).setVisibility(View.VISIBLE);
                                PurchaseDialog.this.findView(R.id.ali_pay_radio).setVisibility(View.VISIBLE);
                            } else if (bean.getId().equals("2")) {
                                PurchaseDialog.this.findView(R.id.wxLayout).setVisibility(View.VISIBLE);
                                PurchaseDialog.this.findView(R.id.wx_pay_radio).setVisibility(View.VISIBLE);
                            } else {
                                if (bean.getId().equals("4")) {
                                    continue label42;
                                }

                            }
                        }

                        return;
                    }

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // A cancelled pick with no data keeps the current recipient, while a result without
            // "toUid" clears it.
            if (data == null) {
                return;
            }

            HomeEntity home = (HomeEntity)data.getParcelableExtra("toUid");
            if (home != null) {
                this.targetUser = home;
            } else {
                this.targetUser = null;
            }
        }

    }

    private void purchase(final String payType) {
        // A second tap while an order is pending only shows a toast.
        if (submitting) {
            ToastUtils.showToast("请稍后重试!");
        } else {
            submitting = true;
            long appId = dressingCenter.getId();
            // Sends the recipient id, or "" for none, along with the item id as a string and the
            // selected SKU index.
            HttpUtils.buyOrnament(payType, this.targetUser == null ? "" : this.targetUser.getId(), appId + "", this.selectedPosition, new HttpEntityCallBack<BaseEntity<OrderEntity>>() {
                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    submitting = false;
                }

                public void onSuccess(BaseEntity<OrderEntity> t, String content) {
                    // Coin purchases complete on the server response alone, so the dialog reports
                    // success and closes here.
                    if (payType.equals("coin")) {
                        ToastUtils.showToast("购买成功!");
                        submitting = false;
                        PurchaseDialog.this.dismiss();
                    } else {
                        OrderEntity entity = (OrderEntity)t.getData();
                        // A "score" order falls past both pay branches: it only clears submitting
                        // and leaves the dialog open, with no toast.
                        if (payType.equals("weixin")) {
                            payHelper.payWechatOrder(entity);
                        } else if (payType.equals("alipay")) {
                            String money = selectedSku.getMoney();
                            String goodsDesc = FormatUtils.concat(selectedSku.getCoin() + "", "钻石");
                            // Builds a query-style string of uid, money, changeid and coin pairs
                            // from the current user and the selected SKU.
                            String body = FormatUtils.concat("&uid=", UserSession.getInstance().getUserId(), "&money=", money, "&changeid=", selectedSku.getId() + "", "&coin=", selectedSku.getCoin() + "");
                            payHelper.payWithOrder(money, goodsDesc, body, entity);
                        }
                        // Cleared right after handing off to PayHelper, so a new order can start
                        // before the payment callback arrives.
                        submitting = false;
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Stored in plain fields, not in the arguments, so this must be called on each new instance
     * before onActivityCreated runs.
     */
    public void setData(DressingCenterEntity dressingCenterEntity, String role, int mode) {
        dressingCenter = dressingCenterEntity;
        this.role = role;
        this.mode = mode;
    }
}
