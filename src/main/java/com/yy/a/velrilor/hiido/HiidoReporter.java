/*
 * Sends named analytics events through the HiidoSDK singleton, tagging each with the numeric uid
 * of the logged-in user. Each method fetches LoginApi from the component manager on every call, so
 * the uid sent is that of whoever is logged in at send time.
 */
package com.yy.a.velrilor.hiido;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

public class HiidoReporter {

    public static void reportEvent(String eventId) {
        if (eventId != null) {
            LoginApi loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
            // A uid that does not parse as a number is sent as 0 rather than stopping the report.
            long uid = NumberUtils.parseLongOrZero(loginService.getLoginUserInfo().uid);
            HiidoSDK.a().a(uid, eventId, null);
        }
    }

    public static void reportEventWithValue(String eventId, String value) {
        if (eventId != null) {
            LoginApi loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
            long uid = NumberUtils.parseLongOrZero(loginService.getLoginUserInfo().uid);
            HiidoSDK.a().a(uid, eventId, value);
        }
    }

    public static void reportEventWithProperty(String eventId, String value, Property property) {
        // Here every argument must be non-null; if any is null the event is dropped without
        // notice.
        if (eventId != null && value != null && property != null) {
            LoginApi loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
            long uid = NumberUtils.parseLongOrZero(loginService.getLoginUserInfo().uid);
            HiidoSDK.a().a(uid, eventId, value, property);
        }
    }
}
