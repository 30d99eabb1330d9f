/*
 * Plain holder pairing one configuration with two packet info records; it has no logic of its own.
 */
package com.yy.a.velrilor.channel.channelpk.arp;

import com.yy.a.velrilor.basesdk.pk.arp.ARPacketInfo;
import com.yy.app.velrilor.basesdk.pk.bean.ARPConfig;

public class ArPacketData {
    public ARPConfig config;
    public ARPacketInfo primaryInfo;
    public ARPacketInfo secondaryInfo;
}
