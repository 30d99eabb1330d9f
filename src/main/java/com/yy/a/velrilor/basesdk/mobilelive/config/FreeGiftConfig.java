/*
 * Configuration bean for the free gift feature, extending BaseConfig with an icon URL, a packet
 * id, a show time and a list of ShowArrayBean entries that each pair a countdown time with a show
 * count. It is a plain getter/setter holder, and @Keep on both classes preserves the field names a
 * reflection-based filler matches against.
 */
package com.yy.a.velrilor.basesdk.mobilelive.config;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.config.base.BaseConfig;

import java.util.List;

/**
 * <p> 免费礼物配置 </p>
 */
@Keep
public class FreeGiftConfig extends BaseConfig {

    private String icon_url;
    private int packet_id;
    private int show_time;
    /**
     * Stays null until something sets it, so callers iterating it must handle a missing list.
     */
    private List<ShowArrayBean> show_array;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getPacket_id() {
        return packet_id;
    }

    public void setPacket_id(int packet_id) {
        this.packet_id = packet_id;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public List<ShowArrayBean> getShow_array() {
        return show_array;
    }

    public void setShow_array(List<ShowArrayBean> show_array) {
        this.show_array = show_array;
    }

    /**
     * Each entry pairs a count_down_time with a show_count, and the list order is whatever order
     * the entries were supplied in.
     */
    @Keep
    public static class ShowArrayBean {

        private int count_down_time;
        private int show_count;

        public int getCount_down_time() {
            return count_down_time;
        }

        public void setCount_down_time(int count_down_time) {
            this.count_down_time = count_down_time;
        }

        public int getShow_count() {
            return show_count;
        }

        public void setShow_count(int show_count) {
            this.show_count = show_count;
        }
    }
}
