package com.yy.a.appmodel;

import com.duowan.mobile.service.MessageDispatcher;

/**
 * The older screens' statistics of this version, reported as com.yy.appmodel.StatisticModel does;
 * the IM login is reported when the service acknowledges it.
 */
public class StatisticModel extends com.yy.appmodel.StatisticModel {

    StatisticModel() {
        MessageDispatcher.register(new StatisticModel$1(this));
    }
}
