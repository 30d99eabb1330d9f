package com.yy.a.velrilor.basesdk.pay.bean;

/**
 * One balance of the user, as shown by a gift panel.
 */
public class BalanceInfo {
    private Double balance;

    public BalanceInfo(Double balance) {
        this.balance = balance;
    }

    public Double getBalance() {
        return balance;
    }
}
