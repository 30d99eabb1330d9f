/*
 * Shows a web page from the launching intent inside a CustomWebControl and connects that page to
 * native features. onCreate takes the URL from the intent data or the "url" extra and finishes at
 * once if both are empty. It then registers two JavaScript interface objects and four named API
 * modules, and loads the URL, or a local fallback when offline and allowed. The camera and album
 * modules start picker activities with request codes 6101 to 6104. onActivityResult sends each
 * result to a handler that encodes the images through ScheduledTaskRunner and posts a javascript:
 * URL back to the page on the main thread. Event bus subscriptions and some page callbacks close
 * the activity, and onDestroy clears session cookies, pending callbacks, the web view and the
 * subscriptions.
 */
package com.yy.a.velrilor.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.yy.velrilor.R;
import com.yy.velrilor.activity.login.LoadUrlRunnable;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.a.velrilor.frameworks.utils.thread.ScheduledTaskRunner;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.mine.photo.SelectPhotoActivity;
import com.yy.a.velrilor.mine.photo.TakePhotoActivity;
import com.yy.app.velrilor.pk.live.PkLiveService;
import com.yy.a.velrilor.teenagermode.config.TeenagerModeRequest;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ImageEncoder;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.javascript.bridge.JavascriptBridge;
import com.yy.a.velrilor.widget.BaseWebControl;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseFragmentActivity implements BaseWebControl.WebControlListener{
  
  /**
   * Bound to the main looper so that JavaScript interface calls and background encoding can hand
   * WebView and UI work back to the UI thread; onDestroy drops everything still queued here.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private CustomWebControl webControl;
  private ProgressBar progressBar;
  /**
   * When true, back always leaves the activity instead of stepping back through the page history.
   */
  private boolean flagBack;
  private View rootView;
  /**
   * With localUrl, used only when there is no network connection at creation time.
   */
  private boolean canLoadLocalUrl = false;
  private String localUrl = "";
  private PkLiveService pkLiveService;
  private LoginApi loginService;
  /**
   * Holds the two event bus subscriptions made in onCreate; onDestroy unsubscribes both together.
   */
  private Disposable[] disposables = new Disposable[2];
  /**
   * Caller-supplied or cached title; when empty, onProgressChanged2 fills it from the page title.
   */
  private String title = "";
  private boolean needShowMaintainerChangeDialog = true;
  
  @SuppressLint("AddJavascriptInterface")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The extra defaults to true when absent; shouldCheckMaintainerNotice returns this value.
    needShowMaintainerChangeDialog = getIntent().getBooleanExtra("need_show_maintainer_change_dialog", true);
    EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
    // Either event closes this page.
    disposables[0] = eventBus.subscribe(TeenagerModeRequest.class, it -> {
      Logger.info("WebViewActivity", "on password valid result");
      finish();
    }, true);
    disposables[1] = eventBus.subscribe(JavascriptBridge.class, it -> {
      Logger.info("WebViewActivity", "on LoginBindMobileSuccessEvent");
      finish();
    }, true);
    setContentView(R.layout.activity_web_view);
    rootView = findViewById(R.id.rootView);
    // statusBarTinted comes from the base activity; the padding keeps content below the toolbar.
    if (statusBarTinted) {
      rootView.setPadding(0, getToolbarTotalHeight(), 0, 0);
    }
    loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
    pkLiveService = ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class);

    // Intent data takes priority over the "url" extra; buildStatisContent repeats the same lookup.
    String url = "";
    if (getIntent().getData()!= null) {
      url = getIntent().getData().toString();
    }

    if (TextUtils.isEmpty(url)) {
      url = getIntent().getStringExtra("url");
    }

    title = getIntent().getStringExtra("title");
    canLoadLocalUrl = getIntent().getBooleanExtra("can_load_local_url", false);
    localUrl = getIntent().getStringExtra("local_url");
    if (!CollectionUtils.isEmpty(title)) {
      setTitle(title);
    }
    
    flagBack = getIntent().getBooleanExtra("flag_back", false);

    // Returning here leaves webControl null, which is why the lifecycle methods and picture
    // handlers check it before use.
    if (TextUtils.isEmpty(url)) {
      finish();
      return;
    }

    webControl = (CustomWebControl) findViewById(R.id.content_webView);
    progressBar = (ProgressBar) findViewById(R.id.load_progress);

    // Forces software rendering of the web view on API 19 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webControl.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // "yyliveworld" and "external" are the global names page scripts use to reach these bridge
    // objects.
    webControl.addJavascriptInterface(new YyVelriLorBridge(this), "yyliveworld");
    webControl.addJavascriptInterface(new ExternalJsBridge(this), "external");
    // Each module is a BaseApiModule that reports its own name through getName.
    List<Module.Method2> list = new ArrayList<>();
    list.add(new BindPhoneResultHandler());
    list.add(new ShareCopyHandler());
    list.add(new CommonCameraOrAlbumHandler());
    list.add(new CameraOrAlbumHandler());
    webControl.setUiModules(list);
    webControl.setWebControlListener(this);
    // When offline and local loading is not allowed, nothing is loaded and the page stays blank.
    if (NetworkUtils2.isNetworkConnected()) {
      webControl.loadUrlIfChanged(url, true);
    } else if (canLoadLocalUrl) {
      webControl.loadUrl(localUrl);
    }
  }

  @Override
  protected StatisContent buildStatisContent() {
    StatisContent statisContent = super.buildStatisContent();
    String url = "";
    if (getIntent().getData()!= null) {
      url = getIntent().getData().toString();
    }
    if (TextUtils.isEmpty(url)) {
      url = getIntent().getStringExtra("url");
    }
    // Tags the statistics for this screen with the same URL that onCreate loads.
    statisContent.a("url", url);
    return statisContent;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 6101 and 6102 come from CommonCameraOrAlbumHandler, and 6103 and 6104 from
    // CameraOrAlbumHandler; each pair expects a different reply format.
    if (6101 == requestCode
        || 6102 == requestCode) {
      handleCommonPictureResult(requestCode, resultCode, data);
    } else if (6103 == requestCode
        || 6104 == requestCode) {
      handlePictureResult(requestCode, resultCode, data);
    }
  }

  /**
   * Replies through window.unifiedResultToWeb with a quoted type and a JSON string. For example, a
   * cancel yields unifiedResultToWeb('0','{"code":2,"message":"","data":[]}'), and an album pick
   * (6102) yields type '2', code 1 and the encoded images as data.
   */
  private void handleCommonPictureResult(final int requestCode, int resultCode, final Intent data) {
    if (webControl == null) {
      return;
    }
    int type = 0;
    String[] paths;
    // A cancelled picker or a missing Intent is answered at once with type 0, code 2 and an empty
    // array, without going to the background.
    if (resultCode == Activity.RESULT_CANCELED || data == null) {
      final String code = String.format("javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}",
          type, 2, "", "[]");
      Logger.info(this, "[handlePictureTaker].[cancel]");
      webControl.loadUrl(code);
      return;
    }
    // onActivityResult only passes 6101 or 6102, so the default branch is not reached from there.
    switch (requestCode) {
      case 6101:
        paths = new String[1];
        paths[0] = data.getStringExtra("selectedImages");
        type = 1;
        break;
      case 6102:
        paths = new String[1];
        paths[0] = data.getStringExtra("selectedImages");
        type = 2;
        break;
      default:
        paths = new String[0];
        type = 0;
        break;
    }
    // Copied into an effectively final local so the inner runnables can capture it.
    final int pictureType = type;
    // Image encoding is handed to ScheduledTaskRunner with no delay. The script is then posted
    // back through mainHandler, because WebView calls belong on the UI thread.
    ScheduledTaskRunner.getInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        final String result;
        final int code;
        // code 2 with an empty array marks "no images", and code 1 marks encoded data.
        if (CollectionUtils.isEmpty(paths)) {
          result = "[]";
          code = 2;
        } else {
          result = ImageEncoder.encodeImages(paths);
          code = 1;
        }
        if (mainHandler != null) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              if (webControl != null) {
                // result is placed unquoted inside the JSON text, so it has to be valid JSON array
                // or value text.
                String code1 = String.format("javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}", pictureType, code, "", result);
                Logger.info(this, "[handlePictureTaker].type=" + pictureType + ",len=" + code1.length());
                webControl.loadUrl(code1);
              }
            }
          });
        }
      }
    }, 0L);
  }

  /**
   * Replies with two bare arguments rather than a JSON string. A cancel gives
   * unifiedResultToWeb(0,[]); 6103 reports type 2 and 6104 reports type 3, matching the type
   * values CameraOrAlbumHandler accepts.
   */
  private void handlePictureResult(final int requestType, int resultCode, final Intent data) {
    if (webControl == null) {
      return;
    }
    String[] paths;
    int type = 0;
    if (resultCode == Activity.RESULT_CANCELED || data == null) {
      final String code = String.format("javascript:try{window.unifiedResultToWeb(%s,%s);}catch(e){if(console)console.log(e)}",
          type, "[]");
      Logger.info(this, "[handlePictureTaker].[cancel]");
      webControl.loadUrl(code);
      return;
    }
    switch (requestType) {
      case 6103:
        paths = new String[1];
        paths[0] = data.getStringExtra("selectedImages");
        type = 2;
        break;
      case 6104:
        paths = new String[1];
        paths[0] = data.getStringExtra("selectedImages");
        type = 3;
        break;
      default:
        paths = new String[0];
        type = 0;
        break;
    }
    final int pictureType = type;
    ScheduledTaskRunner.getInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        final String result;
        if (CollectionUtils.isEmpty(paths)) {
          result = "[]";
        } else {
          // Inserted into the script as a JavaScript literal, so the encoder's output becomes the
          // second argument directly.
          result = ImageEncoder.encodeImages(paths);

        }
        if (mainHandler != null) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              if (webControl != null) {
                // Errors while building or loading the script are logged rather than allowed to
                // crash the UI thread.
                try {
                  String code = String.format("javascript:try{window.unifiedResultToWeb(%s,%s);}catch(e){if(console)console.log(e)}", pictureType, result);

                  Logger.info("WebViewActivity", "[handlePictureTaker].type=" + pictureType + ",len=" + code.length());
                  webControl.loadUrl(code);
                } catch (Exception e) {
                  Logger.error("WebViewActivity", "handlePictureTaker Exception", e);
                }
              }
            }
          });
        }
      }
    }, 0L);

  }

  @Override
  protected void onResume() {
    super.onResume();
    if (webControl != null) {
      webControl.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (webControl != null) {
      webControl.onPause();
    }
  }

  @Override
  protected void onDestroy() {
    Logger.info(this, "onDestroy");

    // Starts a cookie sync and removes session cookies so that session cookies from this page are
    // not kept after it closes.
    CookieSyncManager.createInstance(this);
    CookieSyncManager.getInstance().startSync();
    CookieManager.getInstance().removeSessionCookie();

    // Drops pending bridge and image-result runnables before the web view is released, so none of
    // them runs against a released view.
    mainHandler.removeCallbacksAndMessages(null);
    if (webControl != null) {
      webControl.releaseWebView();
    }
    // Pairs with the two subscribe calls in onCreate.
    ComMgrImpl.getInstance().getComponentById(3, EventBus.class).unsubscribe(disposables);
    super.onDestroy();
  }

  @Override
  public boolean shouldUseStatusBarTint() {
    return false;
  }

  @Override
  public void onProgressChanged2(int newProgress) {
    if (newProgress != 100) {
      progressBar.setVisibility(View.VISIBLE);
    } else {
      if (!CollectionUtils.isEmpty(title)) {
        setTitle(title);
      } else {
        String webViewTitle = webControl.getTitle();
        this.title = webViewTitle;
        setTitle(CollectionUtils.isEmpty(webViewTitle) || webViewTitle.contains("http") || webViewTitle.contains("https") ? getResources().getString(R.string.app_name) : webViewTitle);
      }

      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onPageStart(String s) {

  }

  @Override
  public void onPageFinish(String s) {

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Steps back through page history while there is some, unless flagBack forces leaving.
    if (flagBack || !webControl.canGoBack()) {
      super.onBackPressed();
    } else {
      webControl.goBack();
    }
  }

  @Override
  public void onCommand(String cmd, String param) {

  }


  /**
   * Exposed to page scripts as "yyliveworld". JavascriptInterface methods run on a WebView thread,
   * not the UI thread, so methods here that touch login, WebView or navigation post to
   * mainHandler.
   */
  public class YyVelriLorBridge {

    public Activity activity;

    YyVelriLorBridge(Activity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void checkLoginState(final String callback)  {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          int loginState = (loginService.isLoggedIn() ? 1 : 0);
          runScript("javascript:" + callback + "('" + String.valueOf(loginState) + "')");
        }
      });
    }

    @JavascriptInterface
    public void jumpPage(String str) {
      if(str == null) return;
      Logger.verbose(this, str, str);
      try {
        JSONObject obj = new JSONObject(str);
        String jumpPage = obj.optString("page");
        if ("login".equals(jumpPage)) {
          ActivityNavigator.openLogin(activity);
        } else if ("shake".equals(jumpPage)) {
          if (setupActionBar()) {
            ActivityNavigator.openPkShakeWebView(activity);
          }
        } else if ("exchange".equals(jumpPage)) {
          if (setupActionBar()) {
            ActivityNavigator.openWebView(WebViewActivity.this, "https://login.example/lgn/jump/authentication.do?action=authenticate&appid=YOUR_APP_ID&busiId=&direct=&busiUrl=https://vip.example/mobile/pages/201603j9/?from=1&${ticket}");
          }
        }
      } catch (JSONException e) {
        Logger.verbose(this, "json for jumpToPage is illegal", str);
      }
    }

    @JavascriptInterface
    public void joinChannel(String str) {
      if(str == null) return;
      Logger.verbose(this, str, str);
      try {
        JSONObject obj = new JSONObject(str);
        String sidStr = obj.optString("sid");
        final long sid = NumberUtils.parseLongOrZero(sidStr);
        if (sid != 0) {
          String subSidStr = obj.optString("subSid");
          final long subSid = NumberUtils.parseLongOrZero(subSidStr);
          mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              ChannelNavigator.enterChannel(activity, sid, subSid, "enter_channel_type_search_id");
            }
          }, 300);
        }

      } catch (JSONException e) {
        Logger.verbose(this, "json for joinChannel is illegal", str);
      }
    }

    @JavascriptInterface
    public void getTicket(final String callback) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          String ticket = BaseWebControl.isOwnHost(webControl.getUrl()) ? AuthSDK.getTicket("YOUR_AUTH_APP_ID") : "";
          runScript("javascript:" + callback + "('" + ticket + "')");
        }
      });
    }

    @JavascriptInterface
    public void jumpPersonalPage() {
      Logger.verbose(this, "login page");
      ActivityNavigator.openLogin(activity);
    }

    @JavascriptInterface
    public void sendCommand(final String cmd, final String param) {
      Logger.info(WebViewActivity.this, "sendCommand cmd=%s, param=%s", cmd, param);
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          handleNativeCommand(cmd, param);
        }
      }, 300);
    }

    /**
     * Routes the script through runOnUiThread so it is evaluated on the UI thread.
     */
    private void runScript(final String script) {
      runOnUiThread(new LoadUrlRunnable(this, script));
    }

  }


  /**
   * Returns whether the user is logged in, and opens the login screen as a side effect when not.
   */
  public boolean setupActionBar() {
    if (loginService.isLoggedIn()) {
      return true;
    } else {
      ActivityNavigator.openLogin(this);
      return false;
    }
  }

  @Override
  public void finish() {
    super.finish();
  }

  /**
   * Empty titles are ignored; a stored title makes onProgressChanged2 keep it instead of the page
   * title.
   */
  public void updateTitle(String title) {
    if (!CollectionUtils.isEmpty(title)) {
      this.title = title;
      setTitle(title);
    }
  }

  @Override
  protected boolean shouldCheckMaintainerNotice() {
    return needShowMaintainerChangeDialog;
  }

  /**
   * Handles only "join_channel_random" and returns true for it. It enters the first live channel
   * from PkLiveService, or tid 80009 with sid 0 when there is none; every other command returns
   * false.
   */
  public boolean handleNativeCommand(String cmd, String param) {
    boolean handle = false;
    if ("join_channel_random".equals(cmd)) {
      LiveBean liveBean = pkLiveService.getFirstLive();
      long tid = 80009L;
      long sid = 0;
      if (liveBean != null) {
        tid = liveBean.tid;
        sid = liveBean.sid;
      }
      ChannelNavigator.enterChannel(WebViewActivity.this, tid, sid, "enter_pk_channel_from_web_view");
        handle = true;
    }
    return handle;
  }

  public void loadPage(String url) {
    webControl.loadUrl(url);
  }

  /**
   * Exposed to page scripts as "external".
   */
  class ExternalJsBridge {

    Activity activity;

    ExternalJsBridge(Activity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void sendCommand(String cmd, String param) {
      Logger.info(WebViewActivity.this, "register cmd=%s, param=%s", cmd, param);
      if ("LVRegResult".equals(cmd) || "regcomplete".equals(cmd)) {
        try {
          JSONObject obj = new JSONObject(param);
          String token = obj.getString("token");
          String acctInfo = obj.getString("acctInfo");
          String passport = obj.getString("passport");
          // Read only to require that the key is present.
          obj.getString("uname");

          Logger.info(WebViewActivity.this, "register token=%s, accountInfo=%s, passport=%s", token, acctInfo, passport);

          Intent intent = getIntent();
          intent.putExtra("passport", passport);
          setResult(RESULT_OK, intent);
          finish();
        } catch (JSONException e) {
          Logger.info(this, e);
        }
      }

    }

    @JavascriptInterface
    public void call(String cmd, String param) {
      Logger.info(WebViewActivity.this, "fgt password call: cmd = %s, param = %s", cmd, param);
    }
  }

  /**
   * Registered as "openCameraOrAlbumCommon". Type 1 opens the camera (6101) and type 2 opens the
   * album (6102), both with cropping. Any other type does nothing. The empty return value means
   * the real result reaches the page later through handleCommonPictureResult.
   */
  public class CommonCameraOrAlbumHandler extends BaseApiModule {
    @Override
    public String invoke(String str, Module.Callback callback, WeakReference<ScriptHost> wr) {
      try {
        JSONObject jsonObject = new JSONObject(str);
        int type = jsonObject.getInt("type");
        switch (type) {
          case 1: // camera
            Intent intent = new Intent(WebViewActivity.this.getHostActivity(), TakePhotoActivity.class);
            intent.putExtra("crop", true);
            startActivityForResult(intent, 6101);
            break;
          case 2: //album
            intent = new Intent(WebViewActivity.this.getHostActivity(), SelectPhotoActivity.class);
            intent.putExtra("crop", true);
            startActivityForResult(intent, 6102);
            break;
        }
      } catch (JSONException e) {
        Logger.info(this, e);
      }
      return "";
    }

    @Override
    public String getName() {
      return "openCameraOrAlbumCommon";
    }
  }

  /**
   * Registered as "openCameraOrAlbum". Here the camera is type 2 (6103) and the album is type 3
   * (6104), and handlePictureResult echoes these same type numbers back to the page.
   */
  public class CameraOrAlbumHandler extends BaseApiModule {
    @Override
    public String invoke(String str, Module.Callback callback, WeakReference<ScriptHost> wr) {
      try {
        JSONObject jsonObject = new JSONObject(str);
        int type = jsonObject.getInt("type");
        switch (type) {
          case 2: // camera
            Intent intent = new Intent(WebViewActivity.this.getHostActivity(), TakePhotoActivity.class);
            intent.putExtra("crop", true);
            startActivityForResult(intent, 6103);
            break;
          case 3: //album
            intent = new Intent(WebViewActivity.this.getHostActivity(), SelectPhotoActivity.class);
            intent.putExtra("crop", true);
            startActivityForResult(intent, 6104);
            break;
        }
      } catch (JSONException e) {
        Logger.info(this, e);
      }
      return "";
    }

    @Override
    public String getName() {
      return "openCameraOrAlbum";
    }
  }

  /**
   * Registered as "onBindPhoneResult". Only code 0 without a true "isJumpSuccessed" reports the
   * event, shows a toast and closes the page two seconds later. A missing "code" throws and is
   * only logged.
   */
  public class BindPhoneResultHandler extends BaseApiModule {
    @Override
    public String invoke(String str, final Module.Callback callback, WeakReference<ScriptHost> wr) {
      try {
        JSONObject jsonObject = new JSONObject(str);
        int code = jsonObject.getInt("code");
        // The has() check makes an absent flag count as false instead of throwing.
        boolean bindMobileFromPurchase = jsonObject.has("isJumpSuccessed") && jsonObject.getBoolean("isJumpSuccessed");
        if (code == 0 && !bindMobileFromPurchase) {
          HiidoReporter.reportEvent("bindingmobile_done");
          ToastUtil.showLongToastRes(getApplicationContext(), R.string.bind_mobile_success);
          // The timer fires on the main thread, so finish is called from the UI thread.
          Observable.timer(2, TimeUnit.SECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                  finish();
                }
              });
        }
      } catch (JSONException e) {
        Logger.info(this, e);
      }
      return "";
    }

    @Override
    public String getName() {
      return "onBindPhoneResult";
    }
  }

  /**
   * Registered as "share". shareUrl takes priority over pasteboard. Absent or JSON-null keys count
   * as empty, and if both are empty nothing is copied and no toast is shown.
   */
  public class ShareCopyHandler extends BaseApiModule {
    @Override
    public String invoke(String str, Module.Callback callback, WeakReference<ScriptHost> wr) {
      try {
        JSONObject jsonObject = new JSONObject(str);

        Logger.info(this, "pramObj=" + jsonObject.toString());
        String shareUrl = "";
        if(!jsonObject.isNull("shareUrl")) {
          shareUrl = jsonObject.get("shareUrl").toString();
        }

        String pasteboard = "";
        if(!jsonObject.isNull("pasteboard")) {
          pasteboard = jsonObject.get("pasteboard").toString();
        }

        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        if (!TextUtils.isEmpty(shareUrl)) {
          cm.setPrimaryClip(ClipData.newPlainText(null,shareUrl));
          ToastUtil.showLongToast(getApplicationContext(), "复制成功");
        } else if (!TextUtils.isEmpty(pasteboard)) {
          cm.setPrimaryClip(ClipData.newPlainText(null,pasteboard));
          ToastUtil.showLongToast(getApplicationContext(), "复制成功");
        }

      } catch (JSONException e) {
        Logger.info(this, e);
      }
      return "";
    }

    @Override
    public String getName() {
      return "share";
    }

  }
}
