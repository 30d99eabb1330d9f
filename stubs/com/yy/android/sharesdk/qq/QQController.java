// Stand-in for the share SDK's QQ controller (com.yy.android.sharesdk.qq.QQController): the QQ
// platform of the app's share stand-in; QQ's screen coming back cancelled ends the call under way.
package com.yy.android.sharesdk.qq;

import android.app.Activity;
import android.content.Intent;

import com.yy.android.sharesdk.PlatformController;
import com.yy.android.sharesdk.ShareSdkController;

import cn.sharesdk.tencent.qq.QQ;

public class QQController extends PlatformController {

    public QQController(ShareSdkController owner) {
        super(owner, QQ.NAME);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            finish(1);
        }
    }
}
