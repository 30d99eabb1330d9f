/*
 * Report content kinds, each holding a name string identical to its constant's name.
 */
package com.yy.a.velrilor.basesdk.report.bean;

public enum ImReportTypeEnum {

    TEXT("TEXT"),
    IMG("IMG");

    private String name;

    private ImReportTypeEnum(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
