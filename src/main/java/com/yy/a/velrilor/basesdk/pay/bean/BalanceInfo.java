package com.yy.a.velrilor.basesdk.pay.bean;

public class BalanceInfo {
    private Double balance;

    public Double getBalance() {
        return balance;
    }
}
