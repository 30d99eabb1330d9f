/*
 * Loads environment switches from a properties file and turns them into the hosts, ports and
 * addresses the app connects to. initConfig parses the file into integer codes held by the single
 * enum instance, and every getter reads those shared fields afterwards. httpHostEnv picks the web,
 * payment and follow hosts, while serverEnv picks the forwarding port and address and the
 * configuration APIs. Until initConfig assigns them the codes are 0, so each host getter returns
 * its production constant.
 */
package com.yy.a.velrilor.app.srvcfg;

import android.content.Context;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mine.config.SrvConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Description: 读取配置文件，进行环境的切换：测试或生产。
 */
public enum AppSrvCfg {
    /**
     * Sole instance, and its fields are mutable and shared by every caller, so a later initConfig
     * call changes what all of them see.
     */
    INSTANCE;

    //http 环境
    private static final String httpHostDev = "http://app-test.example/";
    private static final String httpHostProduct = "https://app.example/";
    //baby
    private static final String mimiHttpHostDev = "http://games-test.example/";
    private static final String mimiHttpHostProduct = "https://games.example/";
    private static final String babyHttpHostDev = "http://activity-test.example/";
    private static final String babyHttpHostProduct = "https://activity.example/";
    //vip pk环境
    private static final String vipPkHttpHostDev = "http://vippk-test.example/";
    private static final String vipPkHttpHostProduct = "https://vippk.example/";
    //动态cfg api
    private static final String httpDynamicHostProduct = "https://dynamic-cfg.example/";
    private static final String httpDynamicHostDev = "http://dynamic-cfg.example/";
    private static final String nianNianHttpHostDev = "http://203.0.113.10:10090/";
    private static final String nianNianHttpHostProduct = "http://203.0.113.11:10090/";
    //探针转发
    private static final String srvTransmitPortDev = "7285";
    private static final String srvTransmitPortProduct = "";
    private static final String srvTransmitAddDev = "203.0.113.12";
    private static final String srvTransmitAddProduct = "";
    // 新支付接口
    private static final String NEW_PAY_URL_DEV = "http://pay-test.example";
    private static final String NEW_PAY_URL_PRODUCE = "https://pay.example";
    //追呀环境
    private static final  String ZHUIYA_URL_DEV = "http://follow-test.example";
    private static final  String ZHUIYA_URL_PRODUCE = "https://follow.example";

    //服务号环境
    private int svcAppIdEnv = 0;
    //http环境
    private int httpHostEnv = 0;
    //IM环境
    private int imEnv = 0;
    //推送环境
    private int pushEnv = 0;
    //AB测试环境
    private int abtestEnv = 0;

    //礼物转折获取env,
    private int giftTendencyEnv = 0;
    //礼物转折获取属性id
    private int propId;
    //礼物转折价格高的个数
    private int expensiveCount;
    //礼物转折价格低的个数
    private int cheapCount;
    //自定义yy等级
    private int yyLevel;
    //转发通道及配置接口的环境
    private int serverEnv = 0;

    public int getSvcAppIdEnv() {
        return svcAppIdEnv;
    }

    public int getHttpEnv() {
        return httpHostEnv;
    }

    public int getImEnv() {
        return imEnv;
    }

    public int getPushEnv() {
        return pushEnv;
    }

    public int getAbtestEnv() {
        return abtestEnv;
    }


    public int getGiftTendencyEnv() {
        return giftTendencyEnv;
    }


    public int getPropId() {
        return propId;
    }

    public int getExpensiveCount() {
        return expensiveCount;
    }

    public int getCheapCount() {
        return cheapCount;
    }

    public int getYyLevel() {
        return yyLevel;
    }


    /**
     * Code 1 selects the test host; 0 and any other value fall back to production, including a
     * negative such as -1 from the file. The other httpHostEnv switches below use the same
     * mapping.
     */
    public String getPkAppHttpHost() {
        switch (httpHostEnv) {
            case 0:
                return httpHostProduct;
            case 1:
                return httpHostDev;
            default:
                return httpHostProduct;
        }
    }

    public String getBabyHttpHost() {
        switch (httpHostEnv) {
            case 0:
                return babyHttpHostProduct;
            case 1:
                return babyHttpHostDev;
            default:
                return babyHttpHostProduct;
        }
    }

    public String getMimiHttpHost() {
        switch (httpHostEnv) {
            case 0:
                return mimiHttpHostProduct;
            case 1:
                return mimiHttpHostDev;
            default:
                return mimiHttpHostProduct;
        }
    }
    public String getNianNianHttpHost1(){
        switch (httpHostEnv) {
            case 0:
                return nianNianHttpHostProduct;
            case 1:
                return nianNianHttpHostDev;
            default:
                return nianNianHttpHostProduct;
        }
    }

    /**
     * Code 1 gives the same test address as getNianNianHttpHost1, but production maps to the main
     * app host httpHostProduct instead.
     */
    public String getNianNianHttpHost2(){
        switch (httpHostEnv) {
            case 0:
                return httpHostProduct;
            case 1:
                return nianNianHttpHostDev;
            default:
                return httpHostProduct;
        }
    }

    /**
     * get http host env
     */
    public int getHttpHostEnv() {
        return httpHostEnv;
    }

    /**
     * Keyed on serverEnv rather than httpHostEnv, so the forwarding channel can be on test while
     * the web hosts stay on production.
     */
    public String getSrvTransmitPort() {
        switch (serverEnv) {
            case 0:
                return srvTransmitPortProduct;
            case 1:
                return srvTransmitPortDev;
            default:
                return srvTransmitPortProduct;
        }
    }

    public String getSrvTransmitAdd() {
        switch (serverEnv) {
            case 0:
                return srvTransmitAddProduct;
            case 1:
                return srvTransmitAddDev;
            default:
                return srvTransmitAddProduct;
        }
    }

    /**
     * Any non-zero serverEnv picks test here, so serverEnv=2 returns httpHostDev while
     * getSrvTransmitPort still returns the production port. The host is the main app host, but it
     * is chosen by serverEnv, not httpHostEnv.
     */
    public String getStaticCfgApi() {//此接口是为了获取静态配置文件
        if (0 == serverEnv) {
            return httpHostProduct;
        } else {
            return httpHostDev;
        }
    }


    /**
     * Uses the same non-zero rule as getStaticCfgApi, applied to the dynamic-config hosts.
     */
    public String getDynamicCfgApi() {//此接口是为了获取动态配置文件
        if (0 == serverEnv) {
            return httpDynamicHostProduct;
        } else {
            return httpDynamicHostDev;
        }
    }
    public String getVipPkHttpHost(){
        switch (httpHostEnv){
            case 0:
                return vipPkHttpHostProduct;
            case 1:
                return vipPkHttpHostDev;
            default:
                return vipPkHttpHostProduct;
        }
    }


    public String getNewPayUrl() {
        switch (httpHostEnv) {
            case 0:
                return NEW_PAY_URL_PRODUCE;
            case 1:
                return NEW_PAY_URL_DEV;
            default:
                return NEW_PAY_URL_PRODUCE;
        }
    }

    /**
     * Written as an if, but it maps the codes like the switches do: only 1 selects test.
     */
    public String getZhuiyaUrl(){
        if(httpHostEnv==1){
            return ZHUIYA_URL_DEV;
        }else {
            return ZHUIYA_URL_PRODUCE;
        }
    }



    public void initConfig(Context context) {
        // With no config file every field keeps its current value, which is 0 on a fresh instance
        // and so means production.
        File configFile = SrvConfig.getConfigFile(context);
        if (configFile == null) {
            return;
        }

        Properties properties = new Properties();
        // try-with-resources closes the stream even if loading or parsing fails. A read error is
        // logged before any field is assigned, so all fields stay unchanged.
        try (FileInputStream in = new FileInputStream(configFile)) {
            properties.load(in);
            // Keys missing from the file default to "0". Fields are assigned in order and the
            // first bad value stops the sequence: if imEnv is "abc", the first three fields hold
            // new codes while imEnv and every later field keep their old values.
            try {
                svcAppIdEnv = Integer.parseInt(properties.getProperty("SvcAppIdEnv", "0"));
                httpHostEnv = Integer.parseInt(properties.getProperty("httpHostEnv", "0"));//http域名的环境
                serverEnv = Integer.parseInt(properties.getProperty("serverEnv", "0"));
                imEnv = Integer.parseInt(properties.getProperty("imEnv", "0"));
                pushEnv = Integer.parseInt(properties.getProperty("pushEnv", "0"));
                abtestEnv = Integer.parseInt(properties.getProperty("abtestEnv", "0"));

                // Each key is matched exactly as written, so the file's key names must match these
                // strings character for character.
                giftTendencyEnv = Integer.parseInt(properties.getProperty("GIFT_TENDENCY_ENV", "0"));
                propId = Integer.parseInt(properties.getProperty("GIFT_TENDENDY_PROP_ID", "0"));
                expensiveCount = Integer.parseInt(properties.getProperty("GIFT_TENDENCY_EXPENSIVE_PROP_COUNT", "0"));
                cheapCount = Integer.parseInt(properties.getProperty("GIFT_TENDENCY_CHEAP_PROP_COUNT", "0"));
                yyLevel = Integer.parseInt(properties.getProperty("CUSTOM_YY_LEVEL", "0"));
            } catch (NumberFormatException e) {
                // The error is logged, not rethrown, so initConfig returns normally after a
                // partial update.
                Logger.error(this, e);
            }

        } catch (IOException e) {
            Logger.error(this, e);
        }
    }
}
