/*
 * Abstract base for purchasable products; each subclass supplies its price as text.
 */
package com.yy.a.velrilor.basesdk.pk.bean.pay;

public abstract class ProductBase {

    public abstract String getPrice();
}
