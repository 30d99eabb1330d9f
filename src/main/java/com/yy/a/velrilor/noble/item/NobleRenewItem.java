/*
 * Builds the renewal variant of a tab's header. It shows the renew price and gift amount for the
 * tab, then the user's coupon total, and then the current title with its expiry, all from
 * NoblePageManager. Its operate area is left empty.
 */
package com.yy.a.velrilor.noble.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yy.velrilor.R;
import com.yy.a.velrilor.pk.pay.httpApi.base.NobleCouponInfo;
import com.yy.a.velrilor.pk.pay.httpApi.base.NobleInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.NoblePriceInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;
import com.yy.velrilor.utils.TimeUtil;

import java.util.Map;

public class NobleRenewItem extends NobleItemBase {

    /**
     * Both views are looked up again on each addTopInfo call and written only there.
     */
    private TextView couponView;
    private TextView powerTimeView;

    public NobleRenewItem(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void addTopInfo(ViewGroup topLayout, TextView giftView, int pos) {
        View decorView = inflater.inflate(R.layout.item_noble_renew_top_info, topLayout, false);
        RelativeLayout.LayoutParams decorLp = new RelativeLayout.LayoutParams(decorView.getLayoutParams());
        decorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout)topLayout).addView(decorView, decorLp);
        TextView priceView = decorView.findViewById(R.id.tv_top_renew_price);
        couponView = decorView.findViewById(R.id.tv_top_coupon_num);
        powerTimeView = decorView.findViewById(R.id.tv_power_time);

        Map<Integer, NoblePriceInfo> noblePriceInfoMap = NoblePageManager.INSTANCE.getNoblePriceInfoMap();
        // Each null check returns early, so the text after the first missing piece keeps its
        // inflated value; without coupon info, for example, neither the coupon count nor the
        // expiry line is set.
        if (noblePriceInfoMap == null) {
            return;
        }
        // price map is keyed by title id, which is the tab index offset by 100
        NoblePriceInfo priceInfo = noblePriceInfoMap.get(pos + 100);
        if (priceInfo == null) {
            return;
        }
        giftView.setText("赠送" + priceInfo.getRenewPresentPeriodCurrencyAmount() + "紫宝石券");
        // Integer division by 100 drops any remainder, so 1999 shows as 19.
        priceView.setText("续费: " + priceInfo.getRenewPrice() / 100L + "Y币/月");
        UserNobleInfo userNobleInfo = NoblePageManager.INSTANCE.getUserNobleInfo();
        if (userNobleInfo == null) {
            return;
        }
        NobleCouponInfo couponInfo = userNobleInfo.getNobleCouponInfo();
        if (couponInfo == null) {
            return;
        }
        String couponCount = String.valueOf(couponInfo.getSum());
        couponView.setText("抵用券：" + couponCount);
        NobleInfo nobleInfo = userNobleInfo.getNobleInfo();
        if (nobleInfo == null) {
            return;
        }
        int title = nobleInfo.getTitleId();
        // The tab array is indexed by title id minus 100, so title 102 shows tabs[2]; an id below
        // 100 or past the array's end throws.
        String renewTitle = NoblePageManager.INSTANCE.getTabs()[title - 100];
        String date = TimeUtil.formatChineseDate(Long.valueOf(nobleInfo.getExpirationTime()).longValue());
        powerTimeView.setText(renewTitle + "有效期：" + date);
    }

    @Override
    public void addOperateLayout(ViewGroup layout, int pos) {
    }
}
