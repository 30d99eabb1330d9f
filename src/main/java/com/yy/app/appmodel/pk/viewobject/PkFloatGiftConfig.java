/*
 * Holds one gift-package popup configuration as four plain mutable fields. Each field has a getter
 * and setter pair with no validation, so unset values stay 0 or null.
 */
package com.yy.app.appmodel.pk.viewobject;

public class PkFloatGiftConfig {

    private int pakcet_id;//赠送礼品包ID;
    private String icon_url;//礼包图标;
    private int show_time;//礼包弹出时间
    private int show_num;//礼包轮播频率;

    /**
     * The accessor names are spelled packcet_id, while the field is pakcet_id.
     */
    public int getPackcet_id() {
        return pakcet_id;
    }

    public void setPackcet_id(int packcet_id) {
        this.pakcet_id = packcet_id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }
}
