/*
 * Holds in one enum singleton the shared state of the noble purchase page. That state covers the
 * level tab labels, the state of each page, the price and coupon maps the caller supplies, and the
 * anchor selection list. Page positions come from a level's value minus LEVEL_BASE. Calls must
 * come in order: init() creates the page-state map that initNoblePageStates fills,
 * setUserNobleInfo must come before initNoblePageStates or that method returns without doing
 * anything, and targetList must be assigned before initNoblePageData builds the selection maps
 * from it.
 */
package com.yy.a.velrilor.pk.pay.manager;

import android.annotation.SuppressLint;

import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;
import com.yy.a.velrilor.pk.pay.httpApi.base.NobleInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.NoblePriceInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserCouponConsumeConfig;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum NoblePageManager {
    INSTANCE;
    //贵族等级值的基数,等级值减去它得到页面位置
    public static final int LEVEL_BASE = 100;
    private UserNobleInfo userNobleInfo;


    private String[] tabs;

    private Map<Integer, NoblePageType> noblePageStateMap;
    private Map<Integer, NoblePriceInfo> noblePriceInfoMap;
    private Map<Integer, UserCouponConsumeConfig> nobleCouponConfigMap;

    /**
     * This field is public and is read only when initNoblePageData runs, so later edits to it take
     * effect only after that method is called again.
     */
    public List<TargetAnchor> targetList;
    private HashMap<Integer, Long> selectUidMap;
    private HashMap<Integer, String> selectStringMap;
    private long selectUid;
    private int selectPos;

    //贵族页所在的房间号
    public long sid;
    public long ssid;


    /**
     * Creates a new seven-slot tab array and a new page-state map, which discards any page states
     * set earlier. Every level except NONE and FIRST_KING is written at its value minus 100; for
     * example, a level of value 103 goes to tabs[3]. Each such level value must therefore lie
     * between 100 and 106.
     */
    public void init() {
        this.noblePageStateMap = new HashMap<>();
        tabs = new String[7];
        for (NobleLevel level : NobleLevel.values()) {
            if (!level.equals(NobleLevel.NONE) && !level.equals(NobleLevel.FIRST_KING)) {
                int index = level.getValue() - LEVEL_BASE;
                tabs[index] = level.getDescript();
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    public void initNoblePageData() {
        selectUidMap = new HashMap<>();
        selectStringMap = new HashMap<>();
        boolean isHost = false;
        if (null != targetList) {
            for (int i = 0; i < targetList.size(); i++) {
                TargetAnchor anchor = targetList.get(i);
                if (i == 0) {
                    isHost = anchor.isHost();
                }
                selectUidMap.put(i, anchor.getUid());
                selectStringMap.put(i,anchor.getName());
            }
        }
        if (selectUidMap.size() >= 2) {
            if (isHost) {
                selectPos = 1;
                selectUid = selectUidMap.get(1);
            } else {
                selectPos = 0;
                selectUid = selectUidMap.get(0);
            }
        } else if (selectUidMap.size() == 1) {
            selectPos = 0;
            selectUid = selectUidMap.get(0);
        } else {
            selectPos = -1;
            selectUid = 0;
        }
    }


    /**
     * If the maps were never built, this call builds them but still returns an empty array, and
     * only the next call returns names. Indexing the array by map key works because
     * initNoblePageData uses the contiguous keys 0 to n-1.
     */
    public String[] getSelectAnchorNames() {
        if (selectStringMap == null || selectUidMap == null) {
            initNoblePageData();
            return new String[0];
        }
        String[] names = new String[selectUidMap.entrySet().size()];
        for (Map.Entry<Integer, Long> integerLongEntry : selectUidMap.entrySet()) {
            names[integerLongEntry.getKey()] = selectStringMap.get(integerLongEntry.getKey());
        }
        return names;
    }

    /**
     * Requires init() to have run, because it writes into noblePageStateMap.
     */
    public void initNoblePageStates() {
        if (null == userNobleInfo) {
            return;
        }
        NobleInfo myInfo = userNobleInfo.getNobleInfo();
        if (0 == userNobleInfo.getNobleStatus() || 3 == userNobleInfo.getNobleStatus()) {
            //先设定全部状态为开通
            for (int i = 0; i < NobleLevel.values().length - 2; i++) {
                noblePageStateMap.put(i, NoblePageType.OPEN);
            }
        } else {
            //按当前等级设定各页的状态
            NobleLevel myLevel = NobleLevel.valueOf(myInfo.getTitleId().intValue());
            // Unlike init(), this loop skips only NONE. Levels below the user's level become NONE
            // (already owned), the user's own level becomes RENEW, and higher levels become
            // UPGRADE. Entries are overwritten but never cleared.
            for (NobleLevel level : NobleLevel.values()) {
                if (level.getValue() != NobleLevel.NONE.getValue()) {
                    int pairPos = level.getValue() - LEVEL_BASE;
                    if (level.getValue() < myLevel.getValue()) {
                        noblePageStateMap.put(pairPos, NoblePageType.NONE);
                    } else if (level.getValue() == myLevel.getValue()) {
                        noblePageStateMap.put(pairPos, NoblePageType.RENEW);
                    } else if (level.getValue() > myLevel.getValue()) {
                        noblePageStateMap.put(pairPos, NoblePageType.UPGRADE);
                    }
                }
            }
        }

    }

    public void setUserNobleInfo(UserNobleInfo myInfo) {
        this.userNobleInfo = myInfo;
    }

    public Map<Integer, NoblePageType> getNoblePageStateMap() {
        return noblePageStateMap;
    }

    public UserNobleInfo getUserNobleInfo() {
        return userNobleInfo;
    }

    /**
     * Returns null for any position this manager never assigned.
     */
    public NoblePageType getNoblePageState(int pos) {
        return noblePageStateMap.get(pos);
    }

    public Map<Integer, NoblePriceInfo> getNoblePriceInfoMap() {
        return noblePriceInfoMap;
    }

    public void setNoblePriceInfoMap(Map<Integer, NoblePriceInfo> noblePriceInfoMap) {
        this.noblePriceInfoMap = noblePriceInfoMap;
    }

    public Map<Integer, UserCouponConsumeConfig> getNobleCouponConfigMap() {
        return nobleCouponConfigMap;
    }

    public void setNobleCouponConfigMap(Map<Integer, UserCouponConsumeConfig> nobleCouponConfigMap) {
        this.nobleCouponConfigMap = nobleCouponConfigMap;
    }

    public String[] getTabs() {
        return tabs;
    }

    public long getSelectUid() {
        return selectUid;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * The argument is a position in selectUidMap, not a uid. An index with no entry there unboxes
     * null. This method does not update selectPos, so call setSelectPos alongside it.
     */
    public void setSelectUid(int selectUid) {
        this.selectUid = selectUidMap.get(selectUid);
    }
}
