/*
 * Static helpers that build explicit Intents for the app's screens, attach the extras each screen
 * reads, and start them from the given Context or Activity. Most methods only launch a screen, but
 * a few check state first. Channel entry passes a per-version privacy check and then teenager-mode
 * checks before ChannelActivity starts. The detail page and the account web pages redirect to
 * login when the user is logged out. Methods that take an Activity and call startActivityForResult
 * deliver their result to that Activity's onActivityResult under the request code used. The class
 * has no fields, so every call depends only on its arguments and the singletons it reads.
 */
package com.yy.velrilor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.activity.CaptureActivity;
import com.yy.a.velrilor.call.AstrolabeCallMainActivity;
import com.yy.velrilor.call.history.HistoryCallActivity;
import com.yy.a.velrilor.call.matching.AstrolabeMatchingActivity;
import com.yy.a.velrilor.call.profile.AstrolabeCallEditProfileActivity;
import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.channel.channelbase.SubChannelListActivity;
import com.yy.a.velrilor.channel.channelpk.activity.RedPacketRankActivity;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.ent.activity.EntMoreLiveListActivity;
import com.yy.a.velrilor.findanchor.FindAnchorActivity;
import com.yy.velrilor.GuideActivity;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.im.addfriendgroup.AddContactActivity;
import com.yy.a.velrilor.im.addfriendgroup.AddForumActivity;
import com.yy.app.velrilor.im.groupchat.ForumChatActivity;
import com.yy.app.velrilor.im.groupchat.ForumSettingActivity;
import com.yy.a.velrilor.im.systemmessage.FriendAssistActivity;
import com.yy.a.velrilor.login.LoginActivity;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.app.velrilor.main.PrivacyPolicyBeforeChannelDialog;
import com.yy.a.velrilor.mine.activity.AccountActivity;
import com.yy.a.velrilor.mine.activity.BuddySettingActivity;
import com.yy.a.velrilor.mine.activity.DetailActivity;
import com.yy.a.velrilor.mine.activity.EditTextActivity;
import com.yy.a.velrilor.mine.activity.MyBalanceActivity;
import com.yy.a.velrilor.mine.activity.MyChannelsActivity;
import com.yy.a.velrilor.mine.activity.MyFollowActivity;
import com.yy.a.velrilor.mine.activity.NotificationSettingActivity;
import com.yy.a.velrilor.mine.activity.PkGiftShakeActivity;
import com.yy.a.velrilor.mine.activity.ProfileActivity;
import com.yy.a.velrilor.mine.activity.RecentChannelActivity;
import com.yy.a.velrilor.mine.activity.SetSiteActivity;
import com.yy.a.velrilor.mine.activity.SettingActivity;
import com.yy.a.velrilor.mine.activity.SuggestActivity;
import com.yy.a.velrilor.mine.photo.GifPhotoViewerActivity;
import com.yy.a.velrilor.mine.photo.PhotoViewerActivity;
import com.yy.a.velrilor.noble.NoblePageActivity;
import com.yy.app.velrilor.pay.redshell.RedShellChargeActivity;
import com.yy.a.velrilor.pay.yycoin.YYPayStoreActivity;
import com.yy.a.velrilor.pay.zbsrecharge.ZbsRechargeActivity;
import com.yy.a.velrilor.pk.pay.manager.TargetAnchor;
import com.yy.a.velrilor.push.notification.NotificationMessage;
import com.yy.a.velrilor.teenagermode.TeenagerModeCore;
import com.yy.a.velrilor.teenagermode.TeenagerModeNotifyDialog;
import com.yy.a.velrilor.teenagermode.YZTeenagerModeManagerActivity;
import com.yy.a.velrilor.teenagermode.YZUserPrivacyPermissionSettingActivity;
import com.yy.a.velrilor.web.PkShakeWebViewActivity;
import com.yy.a.velrilor.web.WebViewActivity;
import com.yy.a.velrilor.webgame.WebGameActivity;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.udbauth.AuthSDK;

import java.util.ArrayList;
import java.util.List;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;

public class ActivityNavigator {

    /**
     * Opens a channel identified by channelId, sid and ssid. Depending on the privacy flag and
     * teenager-mode state, it starts ChannelActivity, shows a dialog, or does nothing.
     */
    public static void start(Context context, long channelId, long sid, long ssid) {
        AppPrefs appPrefs = AppPrefs.getInstance(context);

        // Channel entry is gated on a privacy agreement flag stored per app version: the key is
        // "YZ_PRIVACY_AGREE_KEY" followed by the local version string, as the privacy dialogs
        // write it, so an agreement does not carry over to a new version. The default is false,
        // so a version with no stored flag always gets the dialog first.
        if (!appPrefs.getBoolean("YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(context).toVersionString(), false)) {
            // When the flag is missing, only onAgree can lead to the channel. onDisagree is empty,
            // so declining leaves the user on the current screen with nothing started.
            DialogControl.INSTANCE.showPrivacyPolicyBeforeChannel(new PrivacyPolicyBeforeChannelDialog.PrivacyCallback() {
                @Override
                public void onAgree() {
                    // The teenager-mode tip comes first and receives the same three channel ids.
                    // The cast means context must be a FragmentActivity on this path, or a
                    // ClassCastException is thrown.
                    if (TeenagerModeCore.INSTANCE.needShowTeenagerModeTips()) {
                        TeenagerModeNotifyDialog.showWithIds((FragmentActivity) context, channelId, sid, ssid);
                        return;
                    }

                    // With teenager mode on and no tip due, agreeing does not open the channel and
                    // returns silently. The already-agreed branch below shows the exit dialog in
                    // this case instead.
                    if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                        return;
                    }

                    // This is the same start call as the already-agreed path, so both routes open
                    // the channel with identical ids.
                    ChannelActivity.start(context, channelId, sid, ssid);
                }

                @Override
                public void onDisagree() {

                }
            });
        } else {
            // Already agreed: teenager mode blocks entry and offers its exit dialog instead of
            // starting the channel.
            if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                TeenagerModeCore.INSTANCE.showExitDialog(context);
            } else {
                ChannelActivity.start(context, channelId, sid, ssid);
            }
        }
    }


    /**
     * Every WebViewActivity opener puts the page address under the "url" extra. The variants below
     * add "title", the maintainer-dialog flag, or the local-address pair under their own keys.
     */
    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openWebViewWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openWebViewWithMaintainerDialog(Context context, String url, String title, boolean needShow) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("need_show_maintainer_change_dialog", needShow);
        context.startActivity(intent);
    }

    /**
     * canLoadLocalUrl and localUrl are passed through unchanged. Whether the local address gets
     * loaded is left to WebViewActivity.
     */
    public static void openWebViewWithLocalUrl(Context context, String url, boolean canLoadLocalUrl, String localUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("can_load_local_url", canLoadLocalUrl);
        intent.putExtra("local_url", localUrl);
        context.startActivity(intent);
    }

    /**
     * Opens PkShakeWebViewActivity on a fixed authentication address; nothing from the caller goes
     * into the URL.
     */
    public static void openPkShakeWebView(Context context) {
        Intent intent = new Intent(context, PkShakeWebViewActivity.class);
        intent.putExtra("url", "https://auth.example/lgn/jump/authentication.do?action=authenticate&appid=YOUR_TICKET_APP_ID&busiId=&direct=&busiUrl=https://vip.example/mobile/pages/201603a7/index.html&${ticket}");
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP means that if LoginActivity is already in the task, the
     * activities above it are finished. The existing instance then receives the intent through
     * onNewIntent, so no second login screen is stacked.
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The caller's onActivityResult must match request code 9. "start_tab" passes the caller's tab
     * choice to LoginActivity unchanged.
     */
    public static void openLoginForResult(Activity context, int startTab) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("start_tab", startTab);
        context.startActivityForResult(intent, 9);
    }

    public static void openMyFollow(Context context) {
        context.startActivity(new Intent(context, MyFollowActivity.class));
    }

    /**
     * These settings-style openers ignore a null activity silently. Openers without the check
     * throw NullPointerException on null instead.
     */
    public static void openSuggest(Activity context) {
        if (context == null)
            return;
        Intent intent = new Intent(context, SuggestActivity.class);
        context.startActivity(intent);
    }

    public static void openSetting(Activity context) {
        if (context == null)
            return;
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void openAccount(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    public static void openNotificationSetting(Activity context) {
        if (context == null)
            return;
        context.startActivity(new Intent(context, NotificationSettingActivity.class));
    }

    public static void openMyBalance(Activity context) {
        context.startActivity(new Intent(context, MyBalanceActivity.class));
    }

    public static void openProfile(Activity context) {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    public static void openMyChannels(Activity context) {
        if (context == null)
            return;
        context.startActivity(new Intent(context, MyChannelsActivity.class));
    }

    public static void openRecentChannels(Activity context) {
        if (context == null)
            return;
        context.startActivity(new Intent(context, RecentChannelActivity.class));
    }

    /**
     * The request code is both sent as the "request_code" extra and used for
     * startActivityForResult, so SetSiteActivity can read which request it is serving.
     */
    public static void openSetSite(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SetSiteActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openSubChannelList(Activity context) {
        context.startActivity(new Intent(context, SubChannelListActivity.class));
    }

    public static void openMainPage(Activity context) {
        context.startActivity(new Intent(context, MainPageActivity.class));
    }

    /**
     * Uses the same "start_tab" key as the login opener. The value is handed unchanged to
     * MainPageActivity.
     */
    public static void openMainPageTab(Activity context, int startTab) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra("start_tab", startTab);
        context.startActivity(intent);
    }

    public static void openGuide(Activity context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    /**
     * The anchor list travels as a parcelable array list under "targetList", alongside the two
     * long extras.
     */
    public static void openNoblePage(Context context, long uid, long sid, ArrayList<TargetAnchor> arrayList) {
        Intent intent = new Intent(context, NoblePageActivity.class);
        intent.putExtra("sid", uid);
        intent.putExtra("ssid", sid);
        intent.putParcelableArrayListExtra("targetList", arrayList);
        context.startActivity(intent);
    }

    public static void openPkGiftShake(Activity context) {
        context.startActivity(new Intent(context, PkGiftShakeActivity.class));
    }

    /**
     * Reports the click event before opening the password-recovery page in the shared web view.
     */
    public static void openForgotPassword(Activity context) {
        HiidoReporter.reportEvent("forgot_pwd_click");
        openWebView(context, "https://security.example/p/pwd/fgt/mnew/indexv2.do");
    }

    /**
     * source is appended straight after the fixed query string with no separator, so the caller
     * must include any leading "&". The result comes back under request code 3.
     */
    public static void openRegister(Activity context, String source) {
        Logger.info("Register", "toRegister");
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", "https://register.example/reg/wap/reg4Wap.do?appid=YOUR_APP_ID&mode=wap&action=3" + source);
        context.startActivityForResult(intent, 3);
    }

    /**
     * event is the analytics event name reported for this entry point; it is sent after the start
     * request.
     */
    public static void openFindAnchor(Context context, String event) {
        context.startActivity(new Intent(context, FindAnchorActivity.class));
        HiidoReporter.reportEvent(event);
    }

    /**
     * Opens the same screen as openFindAnchor, but sets the boolean "to_pk_channel_key" and starts
     * it for a result. The caller's onActivityResult must match 1001.
     */
    public static void openFindAnchorForPk(Activity context, String event) {
        Intent intent = new Intent(context, FindAnchorActivity.class);
        intent.putExtra("to_pk_channel_key", true);
        context.startActivityForResult(intent, 1001);
        HiidoReporter.reportEvent(event);
    }


    /**
     * title goes under the "extra_tab" key, not "title"; tabId and pId keep their own names.
     */
    public static void openEntMoreLiveList(Context context, String title, int tabId, int pId) {
        Intent intent = new Intent(context, EntMoreLiveListActivity.class);
        intent.putExtra("extra_tab", title);
        intent.putExtra("tabId", tabId);
        intent.putExtra("pId", pId);
        context.startActivity(intent);
    }

    public static void openSubChannelListFromContext(Context context) {
        context.startActivity(new Intent(context, SubChannelListActivity.class));
    }

    public static void openYYPayStore(Context context) {
        context.startActivity(new Intent(context, YYPayStoreActivity.class));
    }

    public static void openBuddySetting(Activity context) {
        if (context == null)
            return;
        context.startActivity(new Intent(context, BuddySettingActivity.class));
    }

    /**
     * Only the first entry of images is shown, and the rest of the list is not passed on. A string
     * ending in ".gif" (case-sensitive) selects GifPhotoViewerActivity, which gets no canSave
     * flag. Anything else goes to PhotoViewerActivity with canSave. Example: ["a.gif", "b.jpg"]
     * opens the GIF viewer on "a.gif" only.
     */
    public static void openPhotoViewer(Context context, List<CharSequence> images, boolean canSave) {
        // An empty list logs a warning and returns without starting anything, so the get(0) below
        // is never reached on it.
        if (CollectionUtils.isEmpty(images)) {
            Logger.warn(ActivityNavigator.class, "toSearchLive images empty %s", images);
            return;
        }

        Intent intent;
        String url;

        url = images.get(0).toString();
        if (url.endsWith(".gif")) {
            intent = new Intent(context, GifPhotoViewerActivity.class);
            intent.putExtra("com.duowan.mobile.KEY_IMAGES", url);
        } else {
            intent = new Intent(context, PhotoViewerActivity.class);
            intent.putExtra("canSave", canSave);
            intent.putExtra("com.duowan.mobile.KEY_IMAGES", url);
        }
        context.startActivity(intent);
    }

    /**
     * Asking for one's own uid does nothing. Otherwise a logged-in user gets DetailActivity with
     * "detail_uid", and a logged-out user is sent to the login screen.
     */
    public static void openDetail(Context context, long uid) {
        // LoginApi is fetched from ComMgrImpl by component id 2, the same lookup used by
        // openAccountWebWithTicket.
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        if (uid == loginApi.getUid()) {
            return;
        }

        if (loginApi.isLoggedIn()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("detail_uid", uid);
            context.startActivity(intent);
        } else {
            openLogin(context);
        }
    }

    /**
     * channelSid is stored under "FOLDER_ID" beside "FORUM_ID", the same key pairing that
     * openForumChat uses.
     */
    public static void openForumSetting(Activity context, long forumId, long channelSid, long lastMsgTime) {
        Intent intent = new Intent(context, ForumSettingActivity.class);
        intent.putExtra("FORUM_ID", forumId);
        intent.putExtra("FOLDER_ID", channelSid);
        intent.putExtra("lastMsgTime", lastMsgTime);
        context.startActivity(intent);
    }

    /**
     * The capture screen receives a prebuilt WebViewActivity intent under "web_view_activity" and
     * a ChannelAdapter under "open_channel". For putExtra to compile, ChannelAdapter must be
     * Parcelable or Serializable.
     */
    public static void openCapture(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("web_view_activity", new Intent(context, WebViewActivity.class));
        intent.putExtra("open_channel", new ChannelAdapter());
        context.startActivity(intent);
    }

    /**
     * Uses the same flag pair as openLogin: an existing MainPageActivity is reused, screens above
     * it are closed, and the new "start_tab" arrives through onNewIntent.
     */
    public static void openMainPageTabFlags(Context context, int startTab) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra("start_tab", startTab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Adds "key_skip2web" beside "start_tab" and sets no flags, unlike openMainPageTabFlags.
     */
    public static void openMainPageWithWeb(Activity context, int startTab, String skip2web) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra("start_tab", startTab);
        intent.putExtra("key_skip2web", skip2web);
        context.startActivity(intent);
    }

    /**
     * Adds the int "key_skip2sid" beside "start_tab"; the sid here is an int, not a long.
     */
    public static void openMainPageWithSid(Activity context, int startTab, int skip2sid) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra("start_tab", startTab);
        intent.putExtra("key_skip2sid", skip2sid);
        context.startActivity(intent);
    }

    /**
     * The limits travel as "minLength" and "maxLength". The edited text returns to the caller's
     * onActivityResult under requestCode.
     */
    public static void openEditText(Activity activity, int requestCode, String title, String content, int minLimit, int maxLimit) {
        Intent intent = new Intent(activity, EditTextActivity.class);
        intent.putExtra("maxLength", maxLimit);
        intent.putExtra("title", title);
        intent.putExtra("minLength", minLimit);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The analytics event is reported only after the chat screen start has been requested.
     */
    public static void openForumChat(Context context, long forumId, long channelSid) {
        Intent intent = new Intent(context, ForumChatActivity.class);
        intent.putExtra("FORUM_ID", forumId);
        intent.putExtra("FOLDER_ID", channelSid);
        context.startActivity(intent);
        HiidoReporter.reportEvent("enter_grup_chat_activity");
    }

    /**
     * The whole NotificationMessage is attached under "push_notification", so it must be
     * Parcelable or Serializable.
     */
    public static void openMainPageWithPush(Context context, int startTab, NotificationMessage message) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra("start_tab", startTab);
        intent.putExtra("push_notification", message);
        context.startActivity(intent);
    }

    public static void openAddContact(Context context, long uid) {
        Intent intend = new Intent(context, AddContactActivity.class);
        intend.putExtra("key_add_uid", uid);
        context.startActivity(intend);
    }

    public static void openRedPacketRank(Context context) {
        context.startActivity(new Intent(context, RedPacketRankActivity.class));
    }

    public static void openFriendAssist(Activity activity) {
        activity.startActivity(new Intent(activity, FriendAssistActivity.class));
    }

    /**
     * The forum id is sent under the key "number".
     */
    public static void openAddForum(Context context, long forumId) {
        Intent intent = new Intent(context, AddForumActivity.class);
        intent.putExtra("number", forumId);
        context.startActivity(intent);
    }

    public static void openBindMobile(Context context) {
        openAccountWebWithTicket(context, "https://security.example/p/mb/mob/mnew/indexv2.do");
    }

    /**
     * Reports "bindingmobiletime" on every call, including calls for addresses other than the
     * bind-mobile page, before checking login. A logged-out user is sent to login and nothing else
     * opens. If LoginApi is null the code still continues and writes uid 0. "?" is always
     * appended, so url must not already contain a query string. Example: for uid 42 the built
     * address ends with "&yyuid=42&deviceData=" followed by the device data.
     */
    public static void openAccountWebWithTicket(Context context, String url) {
        HiidoReporter.reportEvent("bindingmobiletime");
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        if (loginApi != null && !loginApi.isLoggedIn()) {
            openLogin(context);
            return;
        }
        // AuthSDK supplies both the ticket string and the device data string appended below.
        String mUDBAuth = AuthSDK.d();
        StringBuffer sbUrl = new StringBuffer(url);
        sbUrl.append("?").append("appid=YOUR_APP_ID");
        sbUrl.append("&ticket=" + mUDBAuth);
        sbUrl.append("&ticketType=0");
        sbUrl.append("&ticketAppid=YOUR_TICKET_APP_ID");
        sbUrl.append("&yyuid=" + (loginApi != null ? loginApi.getUid() : 0L));
        sbUrl.append("&deviceData=" + AuthSDK.c());
        openWebView(context, sbUrl.toString());
    }

    public static void openZbsRecharge(Context context) {
        Intent intent = new Intent(context, ZbsRechargeActivity.class);
        context.startActivity(intent);
    }

    public static void openRedShellCharge(Context context) {
        Intent intent = new Intent(context, RedShellChargeActivity.class);
        context.startActivity(intent);
    }

    public static void openWebGame(Context context, String gameId, int fromType) {
        Intent intent = new Intent(context, WebGameActivity.class);
        intent.putExtra("key_game_id", gameId);
        intent.putExtra("key_from_type", fromType);
        context.startActivity(intent);
    }

    /**
     * 通过跳转页面路由处理跳转
     */
    public static void openUri(Activity activity, String routingUrl) {
        // This is an implicit VIEW intent, so the system picks whichever activity declares a
        // filter matching routingUrl. If none matches, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(routingUrl);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static void openAstrolabeCallMain(Activity context) {
        Intent intent = new Intent(context, AstrolabeCallMainActivity.class);
        context.startActivity(intent);
    }

    public static void openAstrolabeCallEditProfile(Activity context) {
        Intent intent = new Intent(context, AstrolabeCallEditProfileActivity.class);
        context.startActivity(intent);
    }

    public static void openHistoryCall(Context context) {
        Intent intent = new Intent(context, HistoryCallActivity.class);
        context.startActivity(intent);
    }

    public static void openAstrolabeMatching(Activity context, int fromType) {
        Intent intent = new Intent(context, AstrolabeMatchingActivity.class);
        intent.putExtra("key_from_type", fromType);
        context.startActivity(intent);
    }

    public static void openPrivacyPermissionSettings(Context context) {
        context.startActivity(new Intent(context, YZUserPrivacyPermissionSettingActivity.class));
    }

    /**
     * Tries this app's details page in system settings first. If that start throws, it falls back
     * to the general settings screen. The fallback runs outside the try, so a failure there
     * propagates to the caller.
     */
    public static void openAppSettings(Activity activity) {
        try {
            Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
        } catch (Exception e) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    }

    public static void openTeenagerMode(Activity activity) {
        // A null activity is ignored here and in openTeenagerModeClose.
        if (activity != null) {
            Intent intent = new Intent(activity, YZTeenagerModeManagerActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the same manager screen as openTeenagerMode, differing only by the int extra
     * "key_is_goto_close_mode" set to 1.
     */
    public static void openTeenagerModeClose(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, YZTeenagerModeManagerActivity.class);
            intent.putExtra("key_is_goto_close_mode", 1);
            activity.startActivity(intent);
        }
    }

    /** The short-video page (the short-video input's button). */
    public static void startShortVideo(Context context) {
        context.startActivity(new Intent(context, com.yy.a.velrilor.activity.shortvideo.ShortVideoActivity.class));
    }
}
