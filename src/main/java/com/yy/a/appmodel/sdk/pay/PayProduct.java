package com.yy.a.appmodel.sdk.pay;

/** A product of the recharge list: its id, name and price. */
public class PayProduct {

    public String productId;
    public String name;
    public double price;
}
