/*
 * Wrapper holding one RedShellBalanceInfo under account; getAccount returns null until a value is
 * assigned.
 */
package com.yy.a.velrilor.basesdk.pk.bean.pay;

import androidx.annotation.Keep;

@Keep
public class RedShellBalanceCount {

    private RedShellBalanceInfo account;

    public RedShellBalanceInfo getAccount() {
        return account;
    }

    public void setAccount(RedShellBalanceInfo account) {
        this.account = account;
    }
}
