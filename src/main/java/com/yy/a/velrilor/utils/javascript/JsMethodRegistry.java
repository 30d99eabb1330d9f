/*
 * Builds the three lists of script-callable handlers: UI, Data and System. Each list holds new
 * handler instances in a new ArrayList on every call, so a caller owns its list and nothing is
 * shared between calls. Each handler reports its own script-facing name through getName(); this
 * class only groups and orders them. The Data list is made up of classes from the jsapi package.
 * Because BaseApiModule subclasses are added directly as Module.Method2, that base type must
 * implement Module.Method2.
 */
package com.yy.a.velrilor.utils.javascript;

import com.yy.a.velrilor.utils.javascript.datamethod.DeviceInfoMethod;
import com.yy.a.velrilor.utils.javascript.datamethod.HdidMethod;
import com.yy.a.velrilor.utils.javascript.datamethod.ImeiMethod;
import com.yy.a.velrilor.utils.javascript.datamethod.ImsiMethod;
import com.yy.a.velrilor.utils.javascript.datamethod.IsMobileYyMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.ChannelSubSidMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.ChannelTopASidMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.ChannelTopMicUidMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.ChannelTopSidMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.IsLoginedMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.MyImidMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.MyUidMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.QuitChannelMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.WebTicketMethod;
import com.yy.a.velrilor.utils.javascript.jsapi.YyVersionMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.CloseActWindowMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.CloseAllWindowMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.GetBackPasswordResultMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.GetOrientationMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.GetScreenSizeMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.GotoBrowserMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.GotoMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.SetWebViewWidthMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.LoginBindMobileSuccessMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.SetNavigationBarMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.OpenActWindowMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.ShowLoginPageMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.ShowAlertDialogMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.PopViewControllerMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.SetWebViewHeightMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.ToastMethod;
import com.yy.a.velrilor.utils.javascript.uimethod.ShowLoginDialogMethod;
import com.yy.actmidwareui.javascript.api.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * Static factory holder with no state, so the three create methods can be called in any order and
 * any number of times.
 */
public class JsMethodRegistry {

    /**
     * UI 模块
     *
     * @return 方法列表
     */
    public static List<Module.Method2> createUiMethods() {
        // The list gets the handlers in the order they are added, and that order is the order the
        // caller sees. There are 17 UI handlers.
        List<Module.Method2> methodList = new ArrayList<>();
        methodList.add(new LoginBindMobileSuccessMethod());
        methodList.add(new ShowAlertDialogMethod());
        methodList.add(new SetNavigationBarMethod());
        methodList.add(new SetWebViewWidthMethod());
        methodList.add(new GotoMethod());
        methodList.add(new CloseAllWindowMethod());
        methodList.add(new PopViewControllerMethod());
        methodList.add(new GetOrientationMethod());
        methodList.add(new SetWebViewHeightMethod());
        methodList.add(new ShowLoginPageMethod());
        methodList.add(new GotoBrowserMethod());
        methodList.add(new OpenActWindowMethod());
        methodList.add(new CloseActWindowMethod());
        methodList.add(new GetScreenSizeMethod());
        methodList.add(new GetBackPasswordResultMethod());
        methodList.add(new ToastMethod());
        methodList.add(new ShowLoginDialogMethod());
        // A fresh list is returned each time, so a caller that adds or removes entries changes
        // only its own copy.
        return methodList;
    }

    /**
     * Data 模块
     *
     * @return 方法列表
     */
    public static List<Module.Method2> createDataMethods() {
        // There are 10 Data handlers. Each one reads from LoginHelper or from the host Activity
        // and answers synchronously, with an optional callback.
        List<Module.Method2> methodList = new ArrayList<>();
        methodList.add(new IsLoginedMethod());
        methodList.add(new MyUidMethod());
        methodList.add(new MyImidMethod());
        methodList.add(new WebTicketMethod());
        methodList.add(new QuitChannelMethod());
        methodList.add(new ChannelTopASidMethod());
        methodList.add(new ChannelTopSidMethod());
        methodList.add(new ChannelSubSidMethod());
        methodList.add(new ChannelTopMicUidMethod());
        methodList.add(new YyVersionMethod());
        return methodList;
    }

    /**
     * System handlers, grouped separately from the UI and Data lists.
     */
    public static List<Module.Method2> createSystemMethods() {
        // There are 5 entries, built fresh on each call like the other two lists.
        List<Module.Method2> methodList = new ArrayList<>();
        methodList.add(new IsMobileYyMethod());
        methodList.add(new DeviceInfoMethod());
        methodList.add(new HdidMethod());
        methodList.add(new ImeiMethod());
        methodList.add(new ImsiMethod());
        return methodList;
    }
}
