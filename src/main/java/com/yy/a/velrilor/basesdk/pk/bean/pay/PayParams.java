/*
 * Holds the inputs for one payment request: the PayType to use, an int amount, and the product's
 * id, description and name. The constructor sets all five, and they stay public mutable fields
 * afterwards.
 */
package com.yy.a.velrilor.basesdk.pk.bean.pay;

public class PayParams {

    public PayType payType;
    public int amount;
    public String productId;
    public String description;
    public String productName;

    public PayParams(PayType payType, int amount, String productId, String description, String productName) {
        this.payType = payType;
        this.amount = amount;
        this.productId = productId;
        this.description = description;
        this.productName = productName;
    }
}
