/*
 * Holds the lucky-packet rank list for the UI as a SingleLiveEvent, fed by a callback handed to a
 * component looked up by id 100. releaseCallback passes rankCallback to that component's
 * onRankList. Results that CollectionUtils reports as non-empty are set on rankData, and empty
 * results and failures are dropped, so observers only get lists with entries.
 */
package com.yy.a.velrilor.channel.channelpk.activity;

import android.app.Application;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacketRankInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import java.util.List;

public class RedPacketRankViewModel extends BaseViewModel {
    private SingleLiveEvent<List<LuckyPacketRankInfo>> rankData = new SingleLiveEvent<>();

    private SimpleCallback<List<LuckyPacketRankInfo>> rankCallback = new SimpleCallback<List<LuckyPacketRankInfo>>() {
        @Override
        public void onSuccess(List<LuckyPacketRankInfo> rankInfos) {
            if (!CollectionUtils.isEmpty(rankInfos)) {
                rankData.setValue(rankInfos);
            }
        }

        @Override
        public void onFailure(String message) {
            //NoOp
        }
    };
    private PkActivityCallback rankService;

    public SingleLiveEvent<List<LuckyPacketRankInfo>> getRankData() {
        return rankData;
    }

    public RedPacketRankViewModel(Application application) {
        super(application);

        // Looked up once at construction; releaseCallback checks it for null before use.
        rankService = ComMgrImpl.getInstance().getComponentById(100, PkActivityCallback.class);
    }

    public void releaseCallback() {
        if (rankService != null) {
            // Results come back through rankCallback; nothing is returned here.
            rankService.onRankList(rankCallback);
        }
    }
}
