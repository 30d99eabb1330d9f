/*
 * Implements ChannelOpener by forwarding each toChannel call, with its arguments unchanged, to
 * ChannelNavigator.toChannel, and holds no state.
 */
package com.yy.velrilor.utils;

import android.content.Context;

import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.app.velrilor.zxing.ChannelOpener;

import java.io.Serializable;

public class ChannelAdapter implements ChannelOpener, Serializable {
    private static final long serialVersionUID = 8556111523450814873L;

    @Override
    public void toChannel(Context context, int type, int superId, String accountId) {
        ChannelNavigator.toChannel(context, type, superId, accountId);
    }
}
