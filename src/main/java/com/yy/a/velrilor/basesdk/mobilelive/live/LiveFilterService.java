package com.yy.a.velrilor.basesdk.mobilelive.live;

import android.content.Context;

import com.yy.a.velrilor.basesdk.component.Component;

public interface LiveFilterService extends Component {
    boolean hasFilter();

    /** The live list's filter as the settings keep it under "filter". */
    String getFilter(Context context);
}
