/*
 * Contract for renderers that fill a tab's top info area and its operate area.
 */
package com.yy.a.velrilor.noble.item;

import android.view.ViewGroup;
import android.widget.TextView;

public interface NobleItemRenderer {

    void addTopInfo(ViewGroup layout, TextView giftView, int pos);

    void addOperateLayout(ViewGroup layout, int pos);
}
