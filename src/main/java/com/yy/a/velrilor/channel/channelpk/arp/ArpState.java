package com.yy.a.velrilor.channel.channelpk.arp;

import com.yy.app.velrilor.basesdk.pk.bean.ARPConfig;

/**
 * The room's AR packet state: the configuration the PK service last sent.
 */
public class ArpState {
    public ARPConfig arpConfig;
}
