/*
 * Product entry whose getPrice returns the stored price string unchanged; @Keep preserves it
 * through code minification.
 */
package com.yy.a.velrilor.basesdk.pk.bean.pay;

import androidx.annotation.Keep;

@Keep
public class ProductInfo extends ProductBase {

    public String configId;
    public String name;
    public String price;

    @Override
    public String getPrice() {
        return price;
    }
}
