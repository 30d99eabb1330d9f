/*
 * Mutable holder for a location result: address parts, coordinates, type, time string, error
 * fields and a cached POI name. toString writes every field in one line for logging.
 * LocationManager fills only latitude and longitude, so the other fields keep their Java defaults.
 */
package com.yy.a.velrilor.frameworks.location;

public class LocationInfo {

    public String addr; // 地址信息
    public String country;
    public String province;
    public String city;
    public String district;
    public String street; // 街道信息
    public double latitude;
    public double longitude;
    public int type;
    public String timeStr;
    public int errorCode; // 错误码
    public int errorMsg; // 错误描述信息
    public String latelyLocationCachePoiName;

    @Override
    public String toString() {
        return "LocationInfo{" +
                "addr='" + addr + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", type=" + type +
                ", timeStr='" + timeStr + '\'' +
                ", errorCode=" + errorCode +
                ", errormsg=" + errorMsg +
                ", latelyLocationCachePoisName='" + latelyLocationCachePoiName + '\'' +
                '}';
    }
}
