/*
 * Shows the same confirm-to-login dialog. Confirming launches the login screen through
 * ActivityNavigator, and cancelling only writes a log line. The callback and the returned string
 * are produced at once, without waiting for the dialog, and carry the default JsMessage, so the
 * page learns nothing about which button was pressed.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.app.Activity;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.utils.dialog.CommonDialog.OnOkCancelListener;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

/**
 * 类说明：弹出提示登录的对话框，确认后跳转到登录页面
 */
public class ShowLoginPageMethod extends BaseApiModule {

    @Override
    public String getName() {
        return "showLoginPage";
    }

    @Override
    public String invoke(String para, Callback js2AndroidCallback, WeakReference<ScriptHost> context) {
        final JsMessage jsMessage = new JsMessage();

        // A null activity skips the dialog, but the callback below still runs with the same
        // message.
        showLoginPage(context.get().getActContext());

        if (js2AndroidCallback != null) {
            String param = JsonParser.toJson(jsMessage);
            // Single quotes wrap the callback value only; the returned string stays unwrapped.
            param = "'" + param + "'";
            js2AndroidCallback.onResult(param);
        }

        String strResult = JsonParser.toJson(jsMessage);
        return strResult;
    }

    private void showLoginPage(final Activity activity) {
        if (activity != null) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.showTitleOkCancelDialog("提示", "此功能登录后才能使用", "登 录", "取消", true, true, new OnOkCancelListener() {

                @Override
                public void onCancel() {
                    Logger.info("ShowLoginPage", "user cancel");

                }

                @Override
                public void onOk2() {
                    Logger.info("ShowLoginPage", "user confirm");
                    // The login screen opens from the activity captured when the dialog was built.
                    ActivityNavigator.openLogin(activity);
                }
            });
        }
    }

}
