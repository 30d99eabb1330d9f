package com.yy.a.appmodel;

/** The older screens' statistics of this version, reported as com.yy.appmodel.StatisticModel does. */
public class StatisticModel extends com.yy.appmodel.StatisticModel {
}
