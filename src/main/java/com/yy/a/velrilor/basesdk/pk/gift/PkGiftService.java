/*
 * Component interface for gift coupons. It looks up a coupon's name and count by id and reports
 * counts for all coupons. It also delivers lottery banner data for PK events and shake-gift
 * results to a listener.
 */
package com.yy.a.velrilor.basesdk.pk.gift;

import android.util.Pair;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.pk.bean.ShakeGift;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;

import java.util.List;

/**
 * Every method returns void, so results come back only through the SimpleCallback or
 * ErrorAwareCallback argument.
 */
public interface PkGiftService extends Component {

    /**
     * 获取礼券的名称
     */
    void queryGiftName(long giftId, SimpleCallback<String> callback);

    /**
     * 监听抽奖事件
     */
    void onPkEvent(SimpleCallback<List<PkGiftBannerData>> callback);

    /**
     * 查询一个礼券的数量
     */
    void queryGiftCount(long giftId, SimpleCallback<Integer> callback);

    /**
     * 查询所有礼券的数量
     */
    void queryGiftCounts(SimpleCallback<Pair<Long, Integer>> callback);

    /**
     * 添加监听
     */
    void addShakeGiftListener(ErrorAwareCallback<ShakeGift> listener);
}
