/*
 * Handles message 600 by turning a session VIP list into VipModel.UserVip entries (uid, grade,
 * type) and passing them to the owning VipModel's session VIP cache under the list's subsession
 * id.
 */
package com.yy.a.appmodel;

import com.duowan.mobile.parser.ChannelProtoParser;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.MessageHandler;
import com.duowan.mobile.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;

class VipModel$1 extends MessageHandler
{
    final VipModel model;

    VipModel$1(VipModel model)
    {
        this.model = model;
    }

    @MessageDispatcher.OnMessage(message=600)
    public void onSessionVipList(ChannelProtoParser.SessionVipList sessionVipList)
    {
        // A null message is ignored, so the session cache is not touched at all.
        if (sessionVipList != null)
        {
            Logger.verbose(this, "onSessionVipList size %d", new Object[] { Integer.valueOf(sessionVipList.user_vip_infos.size()) });
            ArrayList userVips = new ArrayList();
            Iterator iterator = sessionVipList.user_vip_infos.iterator();
            while (iterator.hasNext())
            {
                ChannelProtoParser.UserVipInfo vipInfo = (ChannelProtoParser.UserVipInfo)iterator.next();
                userVips.add(new VipModel.UserVip(vipInfo.uid.intValue(), vipInfo.grade.intValue(), vipInfo.type.intValue()));
            }
            // Each subsession's VIP list goes to the cache separately, keyed by its subsession id.
            this.model.sessionVipCache.updateSessionVips(sessionVipList.subsession_id.intValue(), userVips);
        }
    }
}
