/*
 * Declares the app configuration calls. They fetch a user's personal detail, a custom config by
 * numeric key, the theme, login info, splash ad data and auto dialogs, and upload a feedback file.
 * Results come back through callbacks, except for fetchAutoDialogs, which returns an RxJava
 * Observable of the HTTP response. The interface also exposes boolean settings for auto dialogs,
 * the splash screen, the tab guide and debug mode.
 */
package com.yy.a.velrilor.basesdk.config;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.config.bean.Ad4Splash;
import com.yy.a.velrilor.basesdk.config.bean.AppTheme;
import com.yy.a.velrilor.basesdk.config.bean.AutoDialogInfo;
import com.yy.a.velrilor.basesdk.config.bean.LoginInfoCfg;
import com.yy.a.velrilor.basesdk.personal.bean.PersonalDetail;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface AppConfigService extends Component{
    void fetchPersonalDetail(long myuid, long uid, final ErrorAwareCallback<PersonalDetail> callback);
    void fetchCustomConfig(long key, ErrorAwareCallback<String> callback);
    void fetchAppTheme(SimpleCallback<AppTheme> callback);
    void fetchLoginInfo(ErrorAwareCallback<LoginInfoCfg> callback);
    void uploadFeedbackFile(String fileFormat, File file, String reportType, ErrorAwareCallback<Boolean> callback);
    void setAutoDialogEnabled(boolean enabled);
    void fetchAd4Splash(final ErrorAwareCallback<Ad4Splash> callback);
    void setSplashEnabled(boolean enable);
    boolean isSplashEnabled();
    void setTabGuideShown(boolean b);
    boolean isTabGuideShown();
    boolean isDebugMode();
    Observable<HttpResponse<List<AutoDialogInfo>>> fetchAutoDialogs();
}
