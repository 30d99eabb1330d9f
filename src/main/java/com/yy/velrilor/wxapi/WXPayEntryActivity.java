package com.yy.velrilor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.a.velrilor.basesdk.pk.event.PayEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * The screen WeChat answers a payment to. It passes the answer's code on the event bus as a
 * PayEvent (0 paid, -2 cancelled, other values failed), where the pay screens' view models
 * pick it up, and closes. The WeChat app id was registered when the payment was sent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAnswer(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleAnswer(intent);
    }

    private void handleAnswer(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info("WXPayEntryActivity", "pay answer errCode = %d", resp.errCode);
        EventListener eventListener = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new PayEvent(resp.errCode));
        }
        finish();
    }
}
