package com.yy.a.velrilor.pk.pay.httpApi;

import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceCount;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellConfigDataBean;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellOrderInfo;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for recharge, each wrapped in MimiHttpResponse. getAccountInfo sends
 * Cache-Control max-age=5, so an HTTP cache, where the client has one, may answer balance reads
 * repeated within five seconds without a new request.
 */
public interface RechargeApi {


    /**
     * 获取充值计费配置表
     *
     * @param busi 业务线
     * @param os 设备类型
     */
    @GET("recharge/commodity")
    Observable<MimiHttpResponse<RedShellConfigDataBean>> getCommodityConfig(@Query("busi") int busi, @Query("os") int os);


    /**
     * 获取账户余额
     */
    @GET("recharge/getAccountInfo")
    @Headers("Cache-Control: public, max-age=5")
    Observable<MimiHttpResponse<RedShellBalanceCount>> getAccountInfo(@Query("ticket") String ticket);

    /**
     * 点击充值,获取订单
     * @param ticket 登录态ticket
     * @param appid 应用ID
     * @param payWay  充值通道
     * @param payMethod   充值方式
     * @param amount 订单金额
     * @param busi  业务线
     * @param sid  频道sid
     * @param ssid   频道ssid
     * @param from   充值来源
     */
    @GET("recharge/pay")
    Observable<MimiHttpResponse<RedShellOrderInfo>> payOrder(@Query("ticket") String ticket, @Query("appid") String appid, @Query("payWay") int payWay,
                                                             @Query("payMethod") int payMethod, @Query("amount") long amount,
                                                             @Query("busi") int busi, @Query("sid") long sid, @Query("ssid") long ssid
    , @Query("from") String from
    );

}
