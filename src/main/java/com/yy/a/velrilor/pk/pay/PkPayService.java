/*
 * Component contract for payment, order, balance and PK-vote operations. Some methods report
 * through an ErrorAwareCallback that the implementation invokes, while the others return an RxJava
 * Observable for the caller to subscribe to. The parameter types for ids differ between methods:
 * uid is an int, a String or a long depending on the call, so callers must convert ids to fit each
 * signature.
 */
package com.yy.a.velrilor.pk.pay;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.QueryOrderStatusInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceCount;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellConfigDataBean;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellOrderInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserCouponConsumeConfig;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface PkPayService extends Component {

    void getPayResult(ErrorAwareCallback<Boolean> cb);

    /**
     * Here uid is an int, while the red-shell methods take a user id as a String.
     */
    void submitPkVote(int voteCount, int uid, ErrorAwareCallback<HttpResponse<String>> cb, String from, String pkPage);

    /**
     * Takes the same inputs as submitPkVote, plus source and pkId placed ahead of them.
     */
    void submitPkVoteWithSource(int source, int pkId, int voteCount, int uid, ErrorAwareCallback<HttpResponse<String>> cb,
                                String from, String pkPage);

    void getCouponConsumeConfig(ErrorAwareCallback<HashMap<Integer, UserCouponConsumeConfig>> cb);

    void getProductList(ErrorAwareCallback<List<ProductInfo>> cb);

    /**
     * userId is a String here, while the vote methods take uid as an int.
     */
    void createPayOrder(String userId, PayType type, ErrorAwareCallback<YYPayOrderInfo> cb);

    /**
     * Returns an Observable instead of taking a callback, so the caller decides which threads to
     * use and when to dispose.
     */
    Observable<QueryOrderStatusInfo> queryOrderStatus(String orderId);

    void getPayStatus(ErrorAwareCallback<Boolean> cb);

    /**
     * The user's balances keyed "balance_yb", "balance_zbs", "balance_zbsq" and "balance_bbs".
     */
    void queryPayMap(ErrorAwareCallback<Map<String, Double>> cb);

    /**
     * The red-shell calls also return Observables, but their results are wrapped in
     * MimiHttpResponse instead of HttpResponse.
     */
    Observable<MimiHttpResponse<RedShellConfigDataBean>> getRedShellConfig(
            int type);

    Observable<MimiHttpResponse<RedShellBalanceCount>> getRedShellBalance(String uid);

    /**
     * orderId is a long here but a String in queryOrderStatus, so values passed between the two
     * must be converted.
     */
    Observable<MimiHttpResponse<RedShellOrderInfo>> createRedShellOrder(
            String uid,
            int goodsId,
            int clientType,
            long orderId,
            long buid,
            long bcid);
}
