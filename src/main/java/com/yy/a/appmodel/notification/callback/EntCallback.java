/*
 * Listener contracts for a channel's entertainment features: activities, paid and free gift
 * sending with their money confirmations, error reports, gift config readiness, channel apps and
 * flowers. Apart from AppInfo, whose one method has an empty default body, every method must be
 * implemented.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.velrilor.basesdk.giftsrv.event.GiftSendRequest;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * 娱乐 Callback
 */
public interface EntCallback {

    public  static interface EntActivity{
        void onActivityAdded();
        void onActivityUrlUpdate();
        void onActivityRemoved();
    }

    public  static interface SendGift{
        /**
         * One listener gets paid and free gift results, updates of the free-gift count, free gifts
         * that arrived, and the money config to confirm.
         */
        void onSendPaidGiftResult(TypeInfo.EntPaidGiftResult paidResult);
        void onSendFreeGiftResult(TypeInfo.EntFreeGiftResult freeResult);
        void onFreeGiftStatusUpdate(int count);
        void onFreeGiftArrived(List<TypeInfo.EntGiftInfo> arrived);
        void onEntMoneyConfirm(TypeInfo.EntGiftMoneyConfig config);
    }

    public  static interface SendGiftError{
        void onSendGiftError(GiftSendRequest error);
    }

    public static interface EntMoneyMinConfirm{
        void onEntMoneyMinConfirm(TypeInfo.EntGiftMoneyConfig moneyMinConfirm);
    }

    public static interface EntPayConfirm{
        void onEntPayConfirmShow(TypeInfo.EntGiftMoneyConfig payConfirm);
    }

    public  static interface GiftConfig{
        /**
         * There are three readiness signals: one for all the gift config, and one each for free
         * and paid gifts.
         */
        void onAllGiftConfigReady();
        void onFreeGiftConfigReady();
        void onPaidGiftConfigReady();
    }

    public static interface AppInfo{
        /**
         * The empty default drops app-info acks that are not overridden. version is a boxed
         * Integer and may be null.
         */
        default void onChannelAppInfo(com.duowan.mobile.parser.ChannelProtoParser.AppInfoAck.Result result,
                com.duowan.mobile.parser.ChannelProtoParser.AppType type, Integer version) {
        }
    }

    public static interface AppChange{
        /**
         * AppChange reports both adding and removing; removal alone is also offered through
         * AppRemove, whose method is onAppRemove rather than onAppRemoved.
         */
        void onAppAdd(TypeInfo.ChannelAppType app);
        void onAppRemoved(TypeInfo.ChannelAppType app);
    }

    public static interface AppRemove{
        void onAppRemove(TypeInfo.ChannelAppType app);
    }

    public static interface SendFlowerCount{
        /**
         * remains carries the flower count as an int, while Flower below only signals that the
         * count changed.
         */
        void onChannelFlowerCount(int remains);
    }

    public static interface Flower{
        void onFlowerCountUpdate();
    }
}
