/*
 * Serializable holder for quick-pay card binding. It carries the pay parameter model, the card BIN
 * and bind query results, and a bind-card flag that defaults to false. The card and holder text
 * fields default to empty strings.
 */
package app.payment;

import com.fuiou.pay.http.model.AllQuickBinRes;
import com.fuiou.pay.http.model.AllQuickBindRes;
import com.fuiou.pay.sdk.FUPayParamModel;

import java.io.Serializable;

public class QuickBindParams implements Serializable{

    /**
     * A fixed id keeps the serialized form readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1968508727265177099L;
    public FUPayParamModel fuPayParamModel;
    public AllQuickBinRes cardBinQueryRes;
    // 绑卡相关参数
    public boolean isBindCard ;
    public AllQuickBindRes bindCardQueryRes;
    public String cardNo = "";

    public String cvn = "";
    public String date = "";
    public String name = "";
    public String idNo = "";
    public String mobile = "";
    public String verCd = "";


}
