/*
 * A serializable holder for a payer's card, identity, mobile and verification fields, plus bank
 * and Fuiou payment models.
 */
package payment.model;

import com.fuiou.pay.http.model.AllInstalRateRes;
import com.fuiou.pay.sdk.FUPayParamModel;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
    private static final long serialVersionUID = -483521515528827087L;

    /**
     * These text fields start empty, while the bank fields and both models start null.
     */
    public String cardNo = "";
    public String name = "";
    public String idNo = "";
    public String mobile = "";
    public String verCd = "";
    public String bank_cd;
    public String bank_name;
    public FUPayParamModel fuPayParamModel;
    public AllInstalRateRes.RateListBean rateListBean;

}
