/*
 * Receives the results of the WeChat, Weibo and QQ share flows and hands each one to the ShareSdk
 * singleton. In onCreate, the launching intent is registered for WeChat events. Each later intent
 * that reaches onNewIntent is registered for Weibo responses, and activity results go to both the
 * Weibo and QQ handlers.
 */
package com.yy.android.sharesdk.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.yy.android.sharesdk.ShareSdk;

/**
 * 微信分享界面
 * 
 */
public class ShareBaseActivity extends Activity implements IWeiboHandler.Response, WeixinShareCallback {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSdk.INSTANCE.registerWeiXinEventHandler(getIntent(), (IWXAPIEventHandler) this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareSdk.INSTANCE.registerWBResponse(intent, (IWeiboHandler.Response) this);
    }

    @Override
    public void onReq(BaseReq req) {
    	Log.e("devlog", "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
    	Log.e("devlog", "-  baseResp");
        if (baseResp != null) {
        	ShareSdk.INSTANCE.handleWeiXinOnResp(baseResp); //微信
            // The activity closes only after a non-null WeChat response has been forwarded; a null
            // response leaves it open.
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Every result is passed to both the Weibo and QQ handlers, in that order, with no
    	// filtering by request code here.
    	ShareSdk.INSTANCE.handleWBCallback(requestCode,resultCode,data);
    	ShareSdk.INSTANCE.handleQQCallback(requestCode, resultCode, data);
    }

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Unlike onResp, a Weibo response does not finish the activity.
		if(baseResponse!=null){
			ShareSdk.INSTANCE.handleWbOnResp(baseResponse);
		}
	}
}
