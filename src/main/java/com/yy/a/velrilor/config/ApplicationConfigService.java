/*
 * Config component that serves app settings, remote config fetches and feedback or log uploads.
 * When a host attaches it adds child components, reads the base URL from the host's SdkContext,
 * and subscribes to PkMessage events that trigger a zipped log upload. Network methods share one
 * lazily built Retrofit ApplicationConfigApi, run the request on the scheduled scheduler and
 * deliver results on the Android main thread. Preference getters and setters store 1 or 0 ints in
 * AppPrefs. onHostAttached must run before any network or preference call, because baseUrl,
 * accountService and serviceHub are set there.
 */
package com.yy.a.velrilor.config;

import android.annotation.SuppressLint;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.basesdk.config.ComponentConfigService;
import com.yy.a.velrilor.basesdk.config.bean.Ad4Splash;
import com.yy.a.velrilor.basesdk.config.bean.AppTheme;
import com.yy.a.velrilor.basesdk.config.bean.AutoDialogInfo;
import com.yy.a.velrilor.basesdk.config.bean.FeedBackCfg;
import com.yy.a.velrilor.basesdk.config.bean.FeedBackData;
import com.yy.a.velrilor.basesdk.config.bean.LoginInfoCfg;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.personal.bean.PersonalDetail;
import com.yy.a.velrilor.basesdk.pk.message.PkMessage;
import com.yy.a.velrilor.config.account.AccountApi;
import com.yy.a.velrilor.config.account.entity.AccountServiceFactory;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentApi;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentServiceFactory;
import com.yy.a.velrilor.config.remote.UniversalCfgServiceEntry;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.logs.LogFiles;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.AesEncryptor;
import com.yy.core.velrilor.frameworks.utils.ApiUrlBuilder;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ZipUtils;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class ApplicationConfigService extends ComponentRegistry implements AppConfigService, ComponentHandler {

    /**
     * Host that attached this component; later lookups of the login service and event bus go
     * through it.
     */
    private ComponentHost serviceHub;
    /**
     * Host SdkContext; supplies the base URL and the application context used by AppPrefs and for
     * the version name.
     */
    private SdkContext accountService;
    /**
     * Volatile, so a thread that sees it non-null also sees the fully built instance under
     * double-checked locking.
     */
    private volatile ApplicationConfigApi apiService;
    /**
     * Captured from AppConfig on attach; read only once, when getApiService first builds the
     * Retrofit service.
     */
    private String baseUrl;

    public ApplicationConfigService() {
        // Registration runs in the constructor, so the component can be found under its interface
        // types before a host attaches.
        registerServices();
    }

    private void registerServices() {
        // The three types registered here are the ones under which this instance can be looked up.
        registerType(Component.class);
        registerType(ComponentHandler.class);
        registerType(AppConfigService.class);
    }

    @Override
    public void onHostAttached(ComponentHost comHost, int hostKind) {
        // record config service attached host
        serviceHub = comHost;

        // add child component
        addComponent(AccountApi.class, (ComponentProvider) AccountServiceFactory.create(this));
        // Each child gets this service as its parent; the ComponentProvider casts assume the
        // factories return that type.
        addComponent(ChannelRecentApi.class, (ComponentProvider) ChannelRecentServiceFactory.create(this));
        addComponent(ComponentConfigService.class, (ComponentProvider) UniversalCfgServiceEntry.coCreateInstance(this));

        // fetch attached host configs
        this.accountService = serviceHub.getComponentById(0, SdkContext.class);

        // host bean configs
        if (this.accountService != null ) {
            // baseUrl stays null when the host has no SdkContext under id 0.
            this.baseUrl = accountService.getConfig(AppConfig.class).getBaseUrl();
        }

        // add message trigger to upload uid, session log
        EventBus eventBus = serviceHub.getComponentById(3, EventBus.class);
        if (eventBus != null) {
            // Raw Consumer, so accept gets Object and casts it to PkMessage; the subscription is
            // typed by PkMessage.class.
            eventBus.subscribe(PkMessage.class, new Consumer() {
                @Override
                public void accept(Object object) throws Exception {
                    onPkMessage((PkMessage)object);
                }

                public void onPkMessage(PkMessage msg) throws Exception {
                    // A null message is skipped; otherwise its uid and data go into the upload
                    // description.
                    if (msg != null) {
                        autoUploadLog(msg.uid, msg.data);
                    }
                }
            });
        }
    }

    @Override
    public ComponentHost getHost() {
        return serviceHub;
    }

    @Override
    public void fetchLoginInfo(final ErrorAwareCallback<LoginInfoCfg> callback) {
        // Asks loadAppConfig for m_type 26, s_type 0. The filter drops responses whose data list
        // counts as empty under CollectionUtils.isEmpty, so map's get(0) reads an element that is
        // there.
        getApiService().loadAppConfig(26, 0)
                .filter(new Predicate<HttpResponse<List<LoginInfoCfg>>>() {
                    @Override
                    public boolean test(HttpResponse<List<LoginInfoCfg>> httpResponse) throws Exception {
                        return !CollectionUtils.isEmpty(httpResponse.getData());
                    }
                })
                .map(new Function<HttpResponse<List<LoginInfoCfg>>, LoginInfoCfg>() {
                    @Override
                    public LoginInfoCfg apply(HttpResponse<List<LoginInfoCfg>> response) throws Exception {
                        // Only the first config entry reaches the callback; any further entries
                        // are discarded.
                        return response.getData().get(0);
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginInfoCfg>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LoginInfoCfg loginInfoCfg) {
                        handleLoginInfo(loginInfoCfg);
                    }

                    public void handleLoginInfo(LoginInfoCfg loginInfoCfg) {
                        // Runs on the main thread, because of observeOn.
                        callback.onSuccess(loginInfoCfg);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void fetchAd4Splash(final ErrorAwareCallback<Ad4Splash> callback) {
        getApiService().fetchSplashAd()
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Ad4Splash>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the caller as code -1 with the exception message.
                        callback.onError(-1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Ad4Splash splash) {
                        handleSplash(splash);
                    }

                    public void handleSplash(Ad4Splash splash) {
                        callback.onSuccess(splash);
                    }
                });
    }

    @Override
    public void fetchCustomConfig(long uid, final ErrorAwareCallback<String> callback) {
        // ApiUrlBuilder's result is sent through @Url, so it is the request URL for this call.
        String jifen = ApiUrlBuilder.buildUrl("jifen", "uid", uid);
        getApiService().fetchJson(jifen)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(JsonObject json) {
                        handlePoints(json);
                    }

                    public void handlePoints(JsonObject json) {
                        // Expects a body shaped like {"data": {"jifen": n}}; the int is returned
                        // as its decimal string, for example 120 becomes "120".
                        JsonObject jsonObject = json.get("data").getAsJsonObject();
                        int points = jsonObject.get("jifen").getAsInt();
                        String jifen = "" + points;
                        callback.onSuccess(jifen);
                    }
                });
    }

    @Override
    public void fetchPersonalDetail(long liveUid, long myUid, final ErrorAwareCallback<PersonalDetail> callback) {
        String channelInfoOfLiveUid = ApiUrlBuilder.buildUrl("channelInfoOfLiveUid", "liveUid", liveUid, "myUid", myUid);
        getApiService().fetchPersonalDetail(channelInfoOfLiveUid)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<PersonalDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(HttpResponse<PersonalDetail> personalDetailHttpResponse) {
                        handleDetail(personalDetailHttpResponse);
                    }

                    public void handleDetail(HttpResponse<PersonalDetail> personalDetailHttpResponse) {
                        // The PersonalDetail comes from the response's data field;
                        // detail.toString() is called before the callback, so data must not be
                        // null here.
                        PersonalDetail detail = personalDetailHttpResponse.getData();
                        Logger.debug("ApplicationConfigService", "queryPersonalDetail = %s", detail.toString());
                        callback.onSuccess(detail);
                    }
                });
    }

    @Override
    public boolean isSplashEnabled() {
        // On Android 8.0 (API 26) and newer this returns true without reading the stored flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }

        // Default 1 means a key that was never written reads as enabled.
        return AppPrefs.getInstance(accountService.getApplicationContext()).getInt("preference_new_msg_notify", 1) == 1;
    }

    @Override
    public boolean isTabGuideShown() {
        return AppPrefs.getInstance(accountService.getApplicationContext()).getInt("preference_new_msg_sound_notify", 1) == 1;
    }

    @Override
    public boolean isDebugMode() {
        return AppPrefs.getInstance(accountService.getApplicationContext()).getInt("preference_new_msg_vibrate_notify", 1) == 1;
    }


    @Override
    public void setAutoDialogEnabled(boolean isOpen) {
        // Booleans are stored as 1 or 0, which the getters compare against 1.
        AppPrefs.getInstance(accountService.getApplicationContext()).setInt("preference_new_msg_notify", isOpen ? 1 : 0);
    }

    @Override
    public void setSplashEnabled(boolean isOpen) {
        AppPrefs.getInstance(accountService.getApplicationContext()).setInt("preference_new_msg_sound_notify", isOpen ? 1 : 0);
    }

    @Override
    public void setTabGuideShown(boolean isShown) {
        AppPrefs.getInstance(accountService.getApplicationContext()).setInt("preference_new_msg_vibrate_notify", isShown ? 1 : 0);
    }

    @SuppressLint("CheckResult")
    @Override
    public void uploadFeedbackFile(String description, File zipFile, String phone, final ErrorAwareCallback<Boolean> callback) {
        // The zip file is sent as a form part named "file" that keeps the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), zipFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", zipFile.getName(), requestBody);
        // The LoginApi comes from host id 2; a logged-out user is reported as uid 0.
        LoginApi loginService = serviceHub.getComponentById(2, LoginApi.class);
        long uid = loginService.isLoggedIn() ? loginService.getUid() : 0;
        FeedBackData feedBackData = new FeedBackData(uid, description, phone);
        FeedBackCfg param = new FeedBackCfg(feedBackData);
        // Gson turns the FeedBackCfg wrapper around FeedBackData into JSON, and this JSON is what
        // gets encrypted.
        String json = new Gson().toJson(param);
        Logger.info("ApplicationConfigService", "uploadFeedbackInfo desc = %s", json);
        AesEncryptor aesEncryptor = new AesEncryptor("", "0123456789ABCDEF");
        // Only the encrypted string is uploaded; the plain JSON appears only in the log line
        // above.
        String encryptDesc = aesEncryptor.encrypt(json);
        Logger.info("ApplicationConfigService", "uploadFeedbackInfo encryptDesc = %s", encryptDesc);
        HashMap<String, RequestBody> partMap = new HashMap<>();
        partMap.put("", RequestBody.create(MediaType.parse("multipart/form-data"), encryptDesc));
        // The absolute URL passed through @Url replaces the service base URL for this upload.
        getApiService().uploadFeedback("https://feedback.example/userFeedbackSec", partMap, part)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> response) throws Exception {
                        onUploadResponse(response);
                    }

                    public void onUploadResponse(Response<ResponseBody> response) throws Exception {
                        Logger.info("ApplicationConfigService", "uploadFeedback response code = %d, message = %s",
                                response.code(), response.message());
                        // Only status 204 counts as success; any other code, 200 included, reports
                        // onError(500, "").
                        if (response.code() == 204) {   // 204 No Content -> upload accepted
                            callback.onSuccess(true);
                        } else {
                            callback.onError(500, "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onUploadError(throwable);
                    }

                    public void onUploadError(Throwable throwable) throws Exception {
                        // Transport or conversion failures are reported the same way as a non-204
                        // response, as code 500 with an empty message.
                        callback.onError(500, "");  // 500 -> status code internal server error
                    }
                });
    }

    @Override
    public void fetchAppTheme(final SimpleCallback<AppTheme> callback) {
        final ApplicationConfigApi service = getApiService();

        // zip waits for one emission from each of the three requests and combines them; if any one
        // of them errors, the combined stream errors and combineThemes does not run.
        Observable.zip(
                service.getFunctionTabs(),
                service.getTopAndBottomItems(),
                service.getLiveNotifyItems(),
                new Function3<HttpResponse<List<AppTheme.FunctionTabItem>>,
                        HttpResponse<List<AppTheme.TopBarItem>>,
                        HttpResponse<List<AppTheme.LiveNotifyItem>>,
                        AppTheme>() {
                    @Override
                    public AppTheme apply(HttpResponse<List<AppTheme.FunctionTabItem>> listHttpResp,
                                          HttpResponse<List<AppTheme.TopBarItem>> itemHttpResp,
                                          HttpResponse<List<AppTheme.LiveNotifyItem>> liveNotifyItem) throws Exception {
                        return combineThemes(listHttpResp, itemHttpResp, liveNotifyItem);
                    }

                    public AppTheme combineThemes(HttpResponse<List<AppTheme.FunctionTabItem>> listHttpResp,
                                          HttpResponse<List<AppTheme.TopBarItem>> itemHttpResp,
                                          HttpResponse<List<AppTheme.LiveNotifyItem>> liveNotifyItem) throws Exception {
                        AppTheme appTheme = new AppTheme();
                        // Both lists are copied as they are, so either can be null or empty here;
                        // the filter below decides whether the result is used.
                        appTheme.functionTab = listHttpResp.getData();
                        appTheme.topAndBottomItem = itemHttpResp.getData();
                        if (!CollectionUtils.isEmpty(liveNotifyItem.getData())) {
                            // Only the first live notify item is kept; an empty list leaves
                            // liveNotifyItem null.
                            appTheme.liveNotifyItem = liveNotifyItem.getData().get(0);
                        }
                        return appTheme;
                    }
                })
                .filter(new Predicate<AppTheme>() {
                    @Override
                    public boolean test(AppTheme theme) throws Exception {
                        return isValidTheme(theme);
                    }

                    public boolean isValidTheme(AppTheme theme) throws Exception {
                        // A theme passes only when all three parts are present. An empty live
                        // notify list, for example, makes liveNotifyItem null, the theme is
                        // filtered out and the callback is not called.
                        return theme != null
                                && theme.liveNotifyItem != null
                                && !CollectionUtils.isEmpty(theme.functionTab)
                                && !CollectionUtils.isEmpty(theme.topAndBottomItem);
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppTheme>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AppTheme theme) {
                        handleTheme(theme);
                    }

                    public void handleTheme(AppTheme theme) {
                        // This callback may be null; the null check means the requests still run
                        // and their result is simply not delivered.
                        if (callback != null) {
                            callback.onSuccess(theme);
                        }
                    }
                });
    }


    @Override
    public Observable<HttpResponse<List<AutoDialogInfo>>> fetchAutoDialogs() {
        // Returns the stream with schedulers applied but not subscribed; nothing is sent until the
        // caller subscribes.
        return getApiService().getAutoDialogs()
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void autoUploadLog(long uid, String msg) {
        // For example, uid 42 and data "x" give "system auto upload uid = 42,data = x";
        // Locale.ENGLISH keeps the digits ASCII.
        String desc = String.format(Locale.ENGLISH, "system auto upload uid = %d,data = %s", uid, msg);
        String logFile = LogFiles.getLogFilePath();
        String[] logFiles = LogFiles.listLogFiles();
        // The zip path is the current log path with its last extension replaced, for example
        // "/logs/app.txt" becomes "/logs/app.zip".
        String zipFileName = logFile.substring(0, logFile.lastIndexOf(".")) + ".zip";
        try {
            // Every file from listLogFiles goes into the one archive at zipFileName.
            ZipUtils.zip(logFiles, zipFileName);
            File file = new File(zipFileName);
            // The upload runs only when zipping produced a file at that path.
            if (file.exists()) {
                // The app version name goes in as the feedback's phone field, and both callback
                // branches are empty, so the result of this upload is not observed.
                uploadFeedbackFile(desc,
                        file,
                        AppInfoUtils.getVersionName(accountService.getApplicationContext()),
                        new ErrorAwareCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(int code, String errorMessage) {

                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    private ApplicationConfigApi getApiService() {
        if (apiService == null) {
            // Locks on the class object, so all instances share one lock while the field itself
            // stays per instance.
            synchronized (ApplicationConfigService.class) {
                if (apiService == null) {
                    // The service is built once, with whatever baseUrl holds at the first call; a
                    // later change to baseUrl has no effect on it.
                    apiService = HttpManager.createService(baseUrl).create(ApplicationConfigApi.class);
                }
            }
        }
        return apiService;
    }

}
