// Stand-in for the share SDK's Weibo controller (com.yy.android.sharesdk.weibo.WeiboController):
// the Weibo platform of the app's share stand-in. An answer intent carrying Weibo's code
// ("_weibo_resp_errcode": 0 done, 1 cancelled, 2 failed) goes to the given handler; its answer,
// or Weibo's screen coming back cancelled, ends the call under way.
package com.yy.android.sharesdk.weibo;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.yy.android.sharesdk.PlatformController;
import com.yy.android.sharesdk.ShareSdkController;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class WeiboController extends PlatformController {
    static final String EXTRA_ERR = "_weibo_resp_errcode";

    public WeiboController(ShareSdkController owner) {
        super(owner, SinaWeibo.NAME);
    }

    public void registerResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent != null && handler != null && intent.hasExtra(EXTRA_ERR)) {
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR, 2);
            handler.onResponse(response);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            finish(1);
        }
    }

    public void onResponse(BaseResponse response) {
        finish(response.errCode);
    }
}
