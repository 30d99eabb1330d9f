/*
 * Picks the PK service app ids used at run time. setTestMode fills eight default slots with a test
 * or production set and records the mode, and loadAppIds maps origin ids to configured beans and
 * collects the allowed ids. Each slot getter asks resolveAppId and falls back to its slot default.
 * All state is static, and setTestMode should run before loadAppIds, because the allowed list uses
 * whichever test flag is set at load time.
 */
package com.yy.a.velrilor.basesdk.pk;

import android.util.SparseArray;

import com.yy.a.velrilor.basesdk.commbean.PkServiceAppIdConfig;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PkAppIds {

    /**
     * Configured ids accepted besides the eight slots; null until loadAppIds gets a non-empty
     * config.
     */
    public static List<Integer> allowedIds;
    /**
     * Keyed by origin service id; while it is null, resolveAppId treats every id as unconfigured.
     */
    private static SparseArray<PkServiceAppIdConfig.AppIdBean> appIdMap;
    private static final Random random = new Random();
    /**
     * All zero until setTestMode runs, so any getter called earlier returns 0.
     */
    public static final int[] appIds = new int[8];
    private static boolean useTestFlag;

    public static void setTestMode(boolean useTest) {
        useTestFlag = useTest;
        // Slot 5 holds 10517 in both modes; only the other seven slots differ between them.
        if (useTest) {
            appIds[0] = 10529;//P1A
            appIds[1] = 10528;//P1B
            appIds[2] = 10542;//P2A
            appIds[3] = 10530;//P2B
            appIds[4] = 10531;//P3A
            appIds[5] = 10517;//P3B
            appIds[6] = 60210;//P5
            appIds[7] = 60290;//PH
        } else {
            appIds[0] = 10326;//P1A
            appIds[1] = 10317;//P1B
            appIds[2] = 10362;//P2A
            appIds[3] = 10365;//P2B
            appIds[4] = 10380;//P3A
            appIds[5] = 10517;//P3B
            appIds[6] = 10559;//P5
            appIds[7] = 10629;//PH
        }
    }

    // Returns 0 when no config is loaded for originAppId; otherwise the configured id
    // with probability matchPercent, else the default id at appIdsDefaultIndex.
    private static int resolveAppId(int originAppId, int appIdsDefaultIndex) {
        PkServiceAppIdConfig.AppIdBean appIdBean = null;
        if (appIdMap != null) {
            appIdBean = appIdMap.get(originAppId);
        }
        int appIdResult = 0;
        if (appIdBean != null) {
            // nextInt(100) yields 0 to 99, so with matchPercent 30 the flags 0 to 29 pick the
            // configured id, about 30% of calls; 0 never matches and 100 or more always does.
            int flag = random.nextInt(100);
            boolean targetResult = flag < appIdBean.matchPercent;
            if (targetResult) {
                appIdResult = useTestFlag ? appIdBean.debug : appIdBean.match;
                Logger.debug("PkServiceAppId", "calculatedAppId originAppId = %d, random flag = %d, " +
                                "matchPercent = %d, appIdResult = %d"
                        , originAppId, flag, appIdBean.matchPercent, appIdResult);
            } else {
                appIdResult = appIds[appIdsDefaultIndex];
            }
        }
        return appIdResult;
    }

    public static int getAppIdA() {
        // Each call draws a fresh random number, so two calls can return different ids for the
        // same slot.
        int resAppId = resolveAppId(10326, 0);
        // Zero means either no bean for the origin id or a configured id of 0, and both fall back
        // to slot 0. The other getters repeat this pattern with their own origin id and slot.
        if (resAppId == 0) {
            return appIds[0];
        } else {
            return resAppId;
        }
    }

    public static int getAppIdB() {
        int resAppId = resolveAppId(10317, 1);
        if (resAppId == 0) {
            return appIds[1];
        } else {
            return resAppId;
        }
    }

    public static int getAppIdC() {
        int resAppId = resolveAppId(10362, 2);
        if (resAppId == 0) {
            return appIds[2];
        } else {
            return resAppId;
        }
    }

    public static int getAppIdD() {
        int resAppId = resolveAppId(10365, 3);
        if (resAppId == 0) {
            return appIds[3];
        } else {
            return resAppId;
        }
    }

    /**
     * Slot 4 (P3A), the id the call and report services send under.
     */
    public static int getAppId() {
        int resAppId = resolveAppId(10380, 4);
        if (resAppId == 0) {
            return appIds[4];
        } else {
            return resAppId;
        }
    }

    public static int getAppIdE() {
        // This getter uses slot 5; slot 4 is read by getAppId.
        int resAppId = resolveAppId(10517, 5);
        if (resAppId == 0) {
            return appIds[5];
        } else {
            return resAppId;
        }
    }

    public static int getAppIdF() {
        int resAppId = resolveAppId(10559, 6);
        if (resAppId == 0) {
            return appIds[6];
        } else {
            return resAppId;
        }
    }

    public static int getAppIdG() {
        int resAppId = resolveAppId(10629, 7);
        if (resAppId == 0) {
            return appIds[7];
        } else {
            return resAppId;
        }
    }


    public static boolean isAllowedAppId(int appId) {
        // The slots are checked first and the configured list second; before setTestMode, every
        // slot is 0, so isAllowedAppId(0) returns true.
        for (int id : appIds) {
            if (id == appId) {
                return true;
            }
        }
        return !CollectionUtils.isEmpty(allowedIds) && allowedIds.contains(appId);
    }

    public static void loadAppIds(PkServiceAppIdConfig appIdConfig) {

        // A null or empty config leaves any earlier map and list in place instead of clearing
        // them.
        if (appIdConfig != null && !CollectionUtils.isEmpty(appIdConfig.serviceIds)) {
            allowedIds = new ArrayList<>();
            appIdMap = new SparseArray<>();
            for (PkServiceAppIdConfig.AppIdBean appIdBean : appIdConfig.serviceIds) {
                // If two beans share a serviceId, the later one wins in the map, but both of their
                // ids enter the allowed list.
                appIdMap.put(appIdBean.serviceId, appIdBean);
                int appId = useTestFlag ? appIdBean.debug : appIdBean.match;
                if (!allowedIds.contains(appId)) {
                    allowedIds.add(appId);
                }
            }
        }
    }

    /**
     * @return the configured match id for 10317, or 10317 when none is loaded
     */
    public static int getDefaultAppId() {
        PkServiceAppIdConfig.AppIdBean appIdBean = null;
        if (appIdMap != null) {
            // Unlike resolveAppId, this reads match even in test mode and never samples
            // matchPercent.
            appIdBean = appIdMap.get(10317);
        }
        if (appIdBean != null) {
            return appIdBean.match;
        }
        return 10317;
    }
}
