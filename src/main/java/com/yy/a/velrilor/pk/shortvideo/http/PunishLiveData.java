/*
 * Carries a type code and a list of PunishLive entries, kept by @Keep.
 */
package com.yy.a.velrilor.pk.shortvideo.http;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.pk.shortvideo.PunishLive;

import java.util.List;

@Keep
public class PunishLiveData {

    public int type;
    public List<PunishLive> list;
}
