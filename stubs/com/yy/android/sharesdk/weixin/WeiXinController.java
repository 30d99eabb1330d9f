// Stand-in for the share SDK's WeChat controller (com.yy.android.sharesdk.weixin.WeiXinController):
// the WeChat platform of the app's share stand-in; WeChat's answer intents go through the WeChat
// stand-in (WXAPIFactory) to the given handler, and its answer ends the call under way.
package com.yy.android.sharesdk.weixin;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.android.sharesdk.PlatformController;
import com.yy.android.sharesdk.ShareSdkController;

import cn.sharesdk.wechat.friends.Wechat;

public class WeiXinController extends PlatformController {

    public WeiXinController(ShareSdkController owner) {
        super(owner, Wechat.NAME);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        WXAPIFactory.createWXAPI(getContext(), appId).handleIntent(intent, handler);
    }

    public void onResp(BaseResp resp) {
        finish(resp.errCode == BaseResp.ERR_OK ? 0 : resp.errCode == BaseResp.ERR_USER_CANCEL ? 1 : resp.errCode);
    }
}
