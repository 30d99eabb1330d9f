/*
 * Handles message 13 by converting a list of IM VIP infos into VipModel.UserVip entries and
 * passing them to the owning VipModel's IM VIP cache. They are keyed by the current account's uid,
 * taken from AccountModel.
 */
package com.yy.a.appmodel;

import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.MessageHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class VipModel$2 extends MessageHandler
{
    final VipModel model;

    VipModel$2(VipModel model)
    {
        this.model = model;
    }

    @MessageDispatcher.OnMessage(message=13)
    public void imVipList(List vipInfos)
    {
        // Unlike the session handler, a null list still reaches the cache, as a null list for the
        // current uid.
        if (vipInfos == null)
        {
            this.model.imVipCache.updateImVips(AccountModel.getInstance().getUid(), null);
        }
        else
        {
            ArrayList userVips = new ArrayList();
            Iterator iterator = vipInfos.iterator();
            while (iterator.hasNext())
            {
                UserProtoParser.UserVipInfo vipInfo = (UserProtoParser.UserVipInfo)iterator.next();
                userVips.add(new VipModel.UserVip(vipInfo.uid.intValue(), vipInfo.grade.intValue(), vipInfo.type.intValue()));
            }
            // The whole list is stored under the logged-in account's uid, not under each entry's
            // own uid.
            this.model.imVipCache.updateImVips(AccountModel.getInstance().getUid(), userVips);
        }
    }
}
