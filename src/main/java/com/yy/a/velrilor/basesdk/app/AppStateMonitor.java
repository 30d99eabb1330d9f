package com.yy.a.velrilor.basesdk.app;

import android.content.Context;
import com.yy.a.velrilor.basesdk.component.Component;

/**
 * Whether the app is in the background, and its context.
 */
public interface AppStateMonitor extends Component {
    Context getApplicationContext();
    boolean isBackground();
}
