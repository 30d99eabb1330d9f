package com.yy.a.appmodel;

import com.yy.appmodel.DialogManager;
import com.yy.appmodel.PkModel;

/** The older screens' services under their other name: the same models as AppModel's. */
public final class AppServices {

    public static final AppServices INSTANCE = new AppServices();

    private AppServices() {
    }

    public ChannelModel channelModel() {
        return AppModel.INSTANCE.channelModel();
    }

    public DialogManager dialogManager() {
        return AppModel.INSTANCE.uiModel();
    }

    public PkModel pkModel() {
        return AppModel.INSTANCE.getPkModel();
    }
}
