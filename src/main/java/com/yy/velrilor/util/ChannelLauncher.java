/*
 * Implements ChannelOpener by handing each toChannel request to
 * NavigationUtil.joinChannelAndTrack, passing the context, both channel ids and the invoke source
 * through unchanged.
 */
package com.yy.velrilor.util;

import android.content.Context;

import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.app.velrilor.zxing.ChannelOpener;

import java.io.Serializable;

public class ChannelLauncher implements ChannelOpener, Serializable {
  private static final long serialVersionUID = 8556111523450814873L;

  @Override
  public void toChannel(Context context, int topCid, int subCid, String invokeSource) {
    NavigationUtil.joinChannelAndTrack(context, topCid, subCid, invokeSource);
  }
}
