/*
 * Component contract that hands an ActivityPack01 to the SimpleCallback passed to onActivityPack,
 * instead of returning it.
 */
package com.yy.a.velrilor.basesdk.mimi.listener;

import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;

public interface ActivityPackListener extends Component {

    void onActivityPack(SimpleCallback<ActivityPack01> callback);
}
