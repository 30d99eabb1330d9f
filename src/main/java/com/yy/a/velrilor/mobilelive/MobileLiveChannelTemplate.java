/*
 * Sets up the mobile live channel when it loads: it installs the live UI fragment as the channel's
 * template, reports an entry event, and two seconds later runs the delayed service queries. The
 * delayed step gets the user, gift and live services from the component manager and passes on the
 * logged-in uid and nickname.
 */
package com.yy.a.velrilor.mobilelive;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.mobilelive.MobileLiveService;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplateBase;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.utils.thread.ScheduledTaskRunner;
import com.yy.a.velrilor.hiido.HiidoReporter;

@Keep
public class MobileLiveChannelTemplate extends ChannelTemplateBase {
    public MobileLiveChannelTemplate(TypeInfo.ChannelInfo typeInfo) {
        super(typeInfo);
    }


    @Override
    public void onLoadTemplate(IChannelPtr channelPtr) {
        super.onLoadTemplate(channelPtr);
        // A fresh UI fragment is made on every load, so no live state carries over from an earlier
        // channel.
        MobileLiveChannelTemplateUI mobileLiveChannelTemplateUI = MobileLiveChannelTemplateUI.newInstance();
        channelPtr.setTemplate(mobileLiveChannelTemplateUI);
        HiidoReporter.reportEvent("mobilecasting_entermobilecastroom");
        // The service queries run 2000 ms after load, on the task runner rather than at once.
        ScheduledTaskRunner.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                doDelayTask();
            }
        }, 2000L);
    }

    /**
     * Each service lookup may return null, so every call below is guarded and a missing service is
     * skipped.
     */
    private void doDelayTask() {
        ComponentHost locator = ComMgrImpl.getInstance();
        UserService userService = locator.getComponentById(2, UserService.class);
        // The uid stays 0 when no user service exists or nobody is logged in, and the gift query
        // still runs with that 0.
        long uid = 0;
        if(userService != null && userService.isLoggedIn()){
            uid = userService.getUid();
        }
        GiftQueryService giftService = locator.getComponentById(5, GiftQueryService.class);
        if(giftService != null){
            giftService.listGiftsFor(uid, 51, false);
        }

        MobileLiveService service = locator.getComponentById(105, MobileLiveService.class);
        // A non-zero uid can only come from a non-null, logged-in userService, so the later
        // userService dereference cannot hit a null service.
        if(service != null && uid != 0){
            service.setNickName(userService.getUserInfo().nickName);
        }
    }

    @Override
    public void onSubChannelChange(IChannelPtr channelPtr) {

    }

    @Override
    public void onUnloadTemplate(IChannelPtr channelPtr) {
        super.onUnloadTemplate(channelPtr);
    }
}
