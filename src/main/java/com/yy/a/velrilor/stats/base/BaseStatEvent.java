/*
 * Base for statistics events: the constructor fills the shared fields, subclasses add their own
 * fields and a JSON detail string, and report hands the whole content to HiidoSDK with
 * "mbsdkprotocol" as the first argument.
 */
package com.yy.a.velrilor.stats.base;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;

public abstract class BaseStatEvent {

    StatisContent content = new StatisContent();
    LoginApi userService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
    long uid;

    public BaseStatEvent(String enId) {
        // uid must be set before fillCommon writes it; getEventId is also called during
        // construction, so overrides must not rely on subclass fields.
        uid = NumberUtils.parseLongOrZero(userService.getLoginUserInfo().uid);
        fillCommon(enId);
    }

    private void fillCommon(String enId) {

        content.a("region", 1);
        content.a("prodid", "your-product-id");
        content.a("eventid", getEventId());
        content.a("type", "amount");
        content.a("value", 1);
        content.a("uid", uid);
        content.a("entran_id", enId);
    }

    public abstract String getEventId();

    public void fillContent(StatisContent content) {
    }

    public String buildMoreInfo() {
        return "";
    }

    public final void report() {
        fillContent(content);
        content.a("moreinfo", buildMoreInfo());
        HiidoSDK.a().a("mbsdkprotocol", content);
    }
}
