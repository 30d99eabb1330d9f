package com.yy.a.velrilor.basesdk.pk.bean.pay;

/**
 * Red shell balance of the user.
 */
public class RedShellBalanceInfo {
    private long balance;

    public long getBalance() {
        return balance;
    }
}
