// Stand-in for the share SDK's WeChat answer screen callback (com.yy.android.sharesdk.weixin.WeixinShareCallback).
package com.yy.android.sharesdk.weixin;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public interface WeixinShareCallback extends IWXAPIEventHandler {
}
