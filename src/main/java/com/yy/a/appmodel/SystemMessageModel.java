package com.yy.a.appmodel;

import com.duowan.mobile.service.MessageDispatcher;
import com.yy.a.velrilor.frameworks.AppInitializer;

/** The older screens' system-message model: registers its handler (system messages and activity notices). */
public class SystemMessageModel {
    SystemMessageModel() {
        MessageDispatcher.register(new SystemMessageModel$1(this));
    }

    /** The app's string of that id, formatted with the arguments. */
    String getString(int id, Object... args) {
        return AppInitializer.getContext().getString(id, args);
    }
}
