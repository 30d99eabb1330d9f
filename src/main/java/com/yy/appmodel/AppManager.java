package com.yy.appmodel;

import android.os.Handler;
import android.os.Looper;

/**
 * The older AppManager: the same models as AppModel under that version's names, and the main
 * thread's handler.
 */
public final class AppManager {

    public static final AppManager INSTANCE = new AppManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppManager() {
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** Its callers post screen work to it, as to the main handler. */
    public Handler getBackgroundHandler() {
        return mainHandler;
    }

    public DialogManager getAudioManager() {
        return AppModel.INSTANCE.dialogs;
    }

    public StatisticModel getMessageManager() {
        return AppModel.INSTANCE.statistics;
    }

    public AppLoginManager getLiveManager() {
        return AppModel.INSTANCE.login;
    }

    public ChannelSessionService getChannelManager() {
        return AppModel.INSTANCE.channel;
    }

    public ChannelMediaManager getChannelMediaManager() {
        return AppModel.INSTANCE.media;
    }

    public LiveModel getLiveModel() {
        return AppModel.INSTANCE.live;
    }

    public LiveModel getContactManager() {
        return AppModel.INSTANCE.live;
    }

    public BuddyManager getSettingsManager() {
        return AppModel.INSTANCE.im;
    }

    public BuddyManager getBuddyModel() {
        return AppModel.INSTANCE.im;
    }

    public BuddyManager getForumModel() {
        return AppModel.INSTANCE.im;
    }

    public BuddyManager getServiceManager() {
        return AppModel.INSTANCE.im;
    }

    public BuddyManager getVipModel() {
        return AppModel.INSTANCE.im;
    }

    public PkModel getPkModel() {
        return AppModel.INSTANCE.pk;
    }

    public PkModel getTaskManager() {
        return AppModel.INSTANCE.pk;
    }

    public PayModel getNetworkManager() {
        return AppModel.INSTANCE.pay;
    }
}
