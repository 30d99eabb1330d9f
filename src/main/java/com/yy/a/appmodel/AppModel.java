package com.yy.a.appmodel;

import com.yy.appmodel.AudioState;
import com.yy.appmodel.DialogManager;
import com.yy.appmodel.PkModel;

/**
 * The older screens' models of this version: AppModel.INSTANCE hands out this version's models and,
 * where they are the same thing, the models of com.yy.appmodel.AppModel.
 */
public final class AppModel {

    public static final AppModel INSTANCE = new AppModel();

    final ChannelModel channel = new ChannelModel();
    final ImModel im = new ImModel();
    final LoginModel login = new LoginModel();
    final StatisticModel statistics = new StatisticModel();
    final PreferenceModel preferences = new PreferenceModel();
    final VipModel vip = new VipModel();
    final VideoModel video = new VideoModel();
    final PayModel pay = new PayModel();

    private AppModel() {
    }

    public ChannelModel channelModel() {
        return channel;
    }

    public ChannelModel getChannelModel() {
        return channel;
    }

    public ImModel getImModel() {
        return im;
    }

    public LoginModel getLoginModel() {
        return login;
    }

    public LoginModel loginModel() {
        return login;
    }

    public StatisticModel statisticModel() {
        return statistics;
    }

    public StatisticModel getStatisticsModel() {
        return statistics;
    }

    public StatisticModel statistics() {
        return statistics;
    }

    public VipModel getVipModel() {
        return vip;
    }

    public PreferenceModel getPreferenceModel() {
        return preferences;
    }

    public DialogManager uiModel() {
        return com.yy.appmodel.AppModel.INSTANCE.getDialogModel();
    }

    public AudioState mediaModel() {
        return com.yy.appmodel.AppModel.INSTANCE.mediaModel();
    }

    public AudioState videoModel() {
        return com.yy.appmodel.AppModel.INSTANCE.videoModel();
    }

    public PkModel getPkModel() {
        return com.yy.appmodel.AppModel.INSTANCE.getPkModel();
    }

    final SystemMessageModel systemMessages = new SystemMessageModel();

    final SingleLiveModel singleLive = new SingleLiveModel();

    public SingleLiveModel getSingleLiveModel() {
        return singleLive;
    }

    final ForumModel forums = new ForumModel();

    final EntModel ent = new EntModel(channel.channelSession);
}
