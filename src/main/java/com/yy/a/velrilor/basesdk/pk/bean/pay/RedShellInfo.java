package com.yy.a.velrilor.basesdk.pk.bean.pay;

import androidx.annotation.Keep;

/**
 * One red shell package of the recharge commodity config: its price in yuan (amount) and the red
 * shells it gives (count).
 */
@Keep
public class RedShellInfo extends ProductBase {
    public int id;
    public long amount;
    public long count;
    public String name;

    @Override
    public String getPrice() {
        return String.valueOf(amount);
    }
}
