/*
 * Shows a confirm dialog asking the user to log in. Confirming opens the login screen through
 * ActivityNavigator, and cancelling only logs. The callback and the return value are both sent
 * immediately, before the user answers, and both carry the default JsMessage, so neither reports
 * the user's choice.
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
 * 类说明：弹出提示登录的对话框
 */
public class ShowLoginDialogMethod extends BaseApiModule {

    @Override
    public String getName() {
        return "showLoginDialog";
    }

    @Override
    public String invoke(String para, Callback js2AndroidCallback, WeakReference<ScriptHost> context) {
        final JsMessage jsMessage = new JsMessage();

        // With no activity no dialog appears, but the callback below still fires with the same
        // message.
        showLoginDialog(context.get().getActContext());

        if (js2AndroidCallback != null) {
            String param = JsonParser.toJson(jsMessage);
            // The callback string is wrapped in single quotes; the returned string is not.
            param = "'" + param + "'";
            js2AndroidCallback.onResult(param);
        }

        String strResult = JsonParser.toJson(jsMessage);
        return strResult;
    }

    private void showLoginDialog(final Activity activity) {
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
                    // The login screen is opened from the same activity that hosts the dialog.
                    ActivityNavigator.openLogin(activity);
                }
            });
        }
    }

}
