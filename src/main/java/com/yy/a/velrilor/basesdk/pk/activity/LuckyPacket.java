/*
 * Holds a parsed lucky-packet reply: a result code and the packets Gson reads from the
 * present_list key, each giving a name and pid.
 */
package com.yy.a.velrilor.basesdk.pk.activity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class LuckyPacket {
    public int code;
    @SerializedName("present_list")
    public List<Packet> list;

    @Keep
    public static class Packet {
        public String name;
        public int pid;
    }
}
