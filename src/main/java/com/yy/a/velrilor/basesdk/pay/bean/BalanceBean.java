package com.yy.a.velrilor.basesdk.pay.bean;

/**
 * Balances of the user's four currencies.
 */
public class BalanceBean {
    private Double ybBalance;
    private Double zbsBalance;
    private Double zbsqBalance;
    private Double bbsBalance;

    public BalanceBean(Double zbsBalance, Double bbsBalance, Double zbsqBalance, Double ybBalance) {
        this.ybBalance = ybBalance;
        this.zbsBalance = zbsBalance;
        this.zbsqBalance = zbsqBalance;
        this.bbsBalance = bbsBalance;
    }

    public Double getYbBalance() {
        return ybBalance;
    }

    public Double getZbsBalance() {
        return zbsBalance;
    }

    public Double getZbsqBalance() {
        return zbsqBalance;
    }

    public Double getBbsBalance() {
        return bbsBalance;
    }
}
