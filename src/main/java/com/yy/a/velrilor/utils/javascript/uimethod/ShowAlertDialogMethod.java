/*
 * Shows a native alert with a title, a message and one or two buttons, all taken from the page's
 * JSON argument, and reports which button was pressed through the callback. invoke builds the
 * dialog synchronously and returns the message state as it stands after setup, so its return value
 * reflects only parse or context errors. The button choice arrives later from the dialog listeners
 * as an object holding index and error, encoded as a quoted JSON string.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.app.Activity;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.utils.dialog.CommonDialog.OnOkCancelListener;
import com.yy.a.velrilor.utils.dialog.CommonDialog.OnOkListener;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类说明：显示提示对话框
 */
public class ShowAlertDialogMethod extends BaseApiModule {
    @Override
    public String getName() {
        return "showAlertDialog";
    }

    @Override
    public String invoke(String para, Callback js2AndroidCallback, WeakReference<ScriptHost> scriptHost) {
        final JsMessage jsMessage = new JsMessage();
        showAlert(para, jsMessage, js2AndroidCallback, scriptHost);
        return JsonParser.toJson(jsMessage);
    }

    /**
     * Shares invoke's jsMessage, so a setup failure sets its code to -1 before invoke serializes
     * it.
     */
    private void showAlert(String para, final JsMessage jsMessage, final Callback js2AndroidCallback, WeakReference<ScriptHost> scriptHost) {
        Activity activity = scriptHost.get().getActContext();
        if (activity == null) {
            Logger.error("ShowAlertDialog", "stop show alert dialog, invalid context.");
            jsMessage.code = -1;
            return;
        }
        try {
            JSONObject paraData = new JSONObject(para);

            String title = paraData.optString("title", "");
            String msg = paraData.optString("message", "");
            final JSONArray buttons = paraData.optJSONArray("buttons");
            // An empty or missing message is the only input error sent through the callback, with
            // index -1. Unlike the button results, this string is the whole JsMessage and is not
            // quoted.
            if (msg.length() <= 0) {
                if (js2AndroidCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("index", -1);
                    result.put("error", "Error: message and buttons is required.");
                    jsMessage.code = -1;
                    jsMessage.payload = result;
                    String strResult = JsonParser.toJson(jsMessage);
                    js2AndroidCallback.onResult(strResult);
                }
                return;
            }
            // Without a buttons array nothing is shown and no callback fires. An empty array
            // likewise matches neither branch below.
            if (buttons == null) {
                return;
            }
            int len = buttons.length();
            // Only the first two entries are used, so ["A","B","C"] gives a two-button dialog
            // labelled A and B.
            if (len > 2) {
                len = 2;
            }

            CommonDialog commonDialog = new CommonDialog(activity);
            // With one button, buttons[0] labels it and pressing it reports index 0.
            if (len == 1) {
                commonDialog.showOkTwoTextDialog(title, msg, buttons.optString(0), false, false, new OnOkListener() {
                    @Override
                    public void onOk() {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("index", 0);
                            result.put("error", "");
                            if (js2AndroidCallback != null) {
                                // JSONObject.quote turns {"index":0,"error":""} into a JSON string
                                // literal with its inner quotes escaped, so the page receives it
                                // as a string.
                                js2AndroidCallback.onResult(JSONObject.quote(result.toString()));
                            }
                        } catch (Exception e) {
                            Logger.error("ShowAlertDialog", e);
                            jsMessage.code = -1;
                            // If building the result throws, the callback receives the serialized
                            // JsMessage with code -1 instead.
                            if (js2AndroidCallback != null) {
                                js2AndroidCallback.onResult(JsonParser.toJson(jsMessage));
                            }
                        }
                    }
                });
            } else if (len == 2) {
                // buttons[1] fills the confirm slot and buttons[0] the cancel slot, so the
                // reported index matches the array position. For ["No","Yes"], pressing Yes
                // (onOk2) reports index 1 and pressing No (onCancel) reports index 0.
                commonDialog.showTitleOkCancelDialog(title, msg, buttons.optString(1), buttons.optString(0), false, true, new OnOkCancelListener() {
                    @Override
                    public void onCancel() {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("index", 0);
                            result.put("error", "");
                            if (js2AndroidCallback != null) {
                                js2AndroidCallback.onResult(JSONObject.quote(result.toString()));
                            }
                        } catch (Exception e) {
                            Logger.error("ShowAlertDialog", e);
                            jsMessage.code = -1;
                            if (js2AndroidCallback != null) {
                                js2AndroidCallback.onResult(JsonParser.toJson(jsMessage));
                            }
                        }
                    }

                    @Override
                    public void onOk2() {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("index", 1);
                            result.put("error", "");
                            if (js2AndroidCallback != null) {
                                js2AndroidCallback.onResult(JSONObject.quote(result.toString()));
                            }
                        } catch (Exception e) {
                            Logger.error("ShowAlertDialog", e);
                            jsMessage.code = -1;
                            if (js2AndroidCallback != null) {
                                js2AndroidCallback.onResult(JsonParser.toJson(jsMessage));
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Errors from parsing para land here. No callback is made; only the code in the
            // returned string becomes -1.
            Logger.error("ShowAlertDialog", e);
            jsMessage.code = -1;
        }
    }
}
