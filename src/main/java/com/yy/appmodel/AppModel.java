package com.yy.appmodel;

/**
 * The older screens' app model: AppModel.INSTANCE hands out the models they call. Several old names
 * stand for one model; each model works through the main version's components.
 */
public final class AppModel {

    public static final AppModel INSTANCE = new AppModel();

    final DialogManager dialogs = new DialogManager();
    final StatisticModel statistics = new StatisticModel();
    final AppLoginManager login = new AppLoginManager();
    final ChannelSessionService channel = new ChannelSessionService();
    final ChannelMediaManager media = new ChannelMediaManager();
    final LiveModel live = new LiveModel();
    /** One IM model serves both versions' AppModel: com.yy.a.appmodel's ImModel is this version's BuddyManager. */
    final BuddyManager im = com.yy.a.appmodel.AppModel.INSTANCE.getImModel();
    final PkModel pk = new PkModel();
    final GiftModel gifts = new GiftModel();
    final PayModel pay = new PayModel();
    final AdoptModel adopt = new AdoptModel();
    final ShortVideoModel shortVideo = new ShortVideoModel();

    private AppModel() {
    }

    public DialogManager getDialogManager() {
        return dialogs;
    }

    public DialogManager dialogManager() {
        return dialogs;
    }

    public DialogManager getDialogModel() {
        return dialogs;
    }

    public DialogManager dialogModel() {
        return dialogs;
    }

    public StatisticModel getStatistics() {
        return statistics;
    }

    public StatisticModel statisticModel() {
        return statistics;
    }

    public StatisticModel getStatisticModel() {
        return statistics;
    }

    public StatisticModel getStatModel() {
        return statistics;
    }

    public StatisticModel getStatisticsModel() {
        return statistics;
    }

    public StatisticModel statisticsModel() {
        return statistics;
    }

    public StatisticModel getStatsReporter() {
        return statistics;
    }

    public StatisticModel getReporter() {
        return statistics;
    }

    public AppLoginManager getLoginModel() {
        return login;
    }

    public AppLoginManager loginModel() {
        return login;
    }

    public AppLoginManager getAccount() {
        return login;
    }

    public AppLoginManager getAccountModel() {
        return login;
    }

    public ChannelSessionService getChannelService() {
        return channel;
    }

    public ChannelSessionService getChannelSessionService() {
        return channel;
    }

    public ChannelSessionService getChannelModel() {
        return channel;
    }

    public ChannelSessionService channelModel() {
        return channel;
    }

    public ChannelSessionService getChannelManager() {
        return channel;
    }

    public ChannelSessionService getUserSession() {
        return channel;
    }

    public ChannelSessionService getMicService() {
        return channel;
    }

    public ChannelSessionService chatModel() {
        return channel;
    }

    public ChannelSessionService roomModel() {
        return channel;
    }

    public AudioState getAudioState() {
        return media;
    }

    public AudioState videoModel() {
        return media;
    }

    public AudioState mediaModel() {
        return media;
    }

    public LiveModel getLiveModel() {
        return live;
    }

    public LiveModel liveModel() {
        return live;
    }

    public BuddyManager getImModel() {
        return im;
    }

    public BuddyManager getUserInfoModel() {
        return im;
    }

    public BuddyManager getUserModel() {
        return im;
    }

    public BuddyManager userModel() {
        return im;
    }

    public PkModel getPkService() {
        return pk;
    }

    public PkModel getPkManager() {
        return pk;
    }

    public PkModel getPkModel() {
        return pk;
    }

    public PkModel pkModel() {
        return pk;
    }

    public GiftModel getGiftModel() {
        return gifts;
    }

    public GiftModel giftModel() {
        return gifts;
    }

    public GiftModel getEntModel() {
        return gifts;
    }

    public PayModel getPayModel() {
        return pay;
    }

    public AdoptModel getAdoptModel() {
        return adopt;
    }

    public AdoptModel adoptModel() {
        return adopt;
    }

    public AdoptModel getAdoptRoomState() {
        return adopt;
    }

    public AdoptModel attentionModel() {
        return adopt;
    }

    public AdoptModel getRoomService() {
        return adopt;
    }

    public AdoptModel getSeatModel() {
        return adopt;
    }

    public AdoptModel sessionModel() {
        return adopt;
    }

    public ShortVideoModel getShortVideoModel() {
        return shortVideo;
    }

    public ShortVideoModel shortVideoModel() {
        return shortVideo;
    }

    public ShortVideoModel getShortVideoManager() {
        return shortVideo;
    }
}
