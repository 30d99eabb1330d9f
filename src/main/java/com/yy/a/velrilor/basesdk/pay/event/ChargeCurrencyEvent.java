/*
 * Event that says whether charging is available and carries the list of charge options; the list
 * reference is stored as passed.
 */
package com.yy.a.velrilor.basesdk.pay.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.pay.bean.ChargeCurrencyInfo;

import java.util.List;

public class ChargeCurrencyEvent extends BaseParam {
    public boolean available;
    public List<ChargeCurrencyInfo> currencyList;

    public ChargeCurrencyEvent(boolean available, List<ChargeCurrencyInfo> currencyList) {
        this.available = available;
        this.currencyList = currencyList;
    }
}
