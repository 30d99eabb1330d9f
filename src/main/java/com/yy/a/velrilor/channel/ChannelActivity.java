/*
 * Hosts a channel screen: it reads a channel id, sub id and anchor uid from the launching intent,
 * joins through the injected session service unless already in that channel, and loads a template
 * when channel info reports a new sub-channel. Join, channel-info and sub-session callbacks drive
 * the flow, and failures end in toasts or dialogs that mostly finish the activity. The fragment
 * container and the loading view are always toggled as a pair. The current template loader is
 * unloaded before another loads and on destroy. Full screen is expressed only through the
 * requested orientation.
 */
package com.yy.a.velrilor.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.ChannelSessionService;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.appmodel.sdk.util.ChannelUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.activity.channel.DefaultChannelTemplate;
import com.yy.a.velrilor.activity.channel.ProgramChannelTemplate;
import com.yy.a.velrilor.adopt.AdoptChannelTemplate;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.dialog.Dialogs;
import com.yy.a.widget.ToastUtil;
import com.yy.a.widget.dialog.ConfirmDialog;
import com.yy.a.widget.dialog.ConfirmDialogCallbacks;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;

public class ChannelActivity extends BaseFragmentActivity implements ChannelCallback.ChannelInfo, ChannelCallback.JoinComplete, ChannelCallback.SubSessionChanged, ChannelQuitListener {
    public static final String TAG = "ChannelActivity";

    /**
     * Extra keys read back in handleIntent as longs; a missing extra reads as 0, which for the
     * channel id leads to the nonexistent-channel error dialog.
     */
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_CHANNEL_SID = "channel_sid";
    public static final String EXTRA_CHANNEL_ANCHOR_UID = "channel_anchor_uid";

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @InjectBean
    ChannelSessionService channelSessionService;
    @InjectBean
    ChannelTemplateRegistry templateRegistry;
    /**
     * Sub-channel id for which a password was last submitted, 0 when none; it tells a wrong
     * password apart from a first password request.
     */
    long pendingSubSid;
    /**
     * Loader of the template on screen; null until the first load.
     */
    ChannelTemplateLoader currentTemplate;
    /**
     * Last sub-channel info seen by onChannelInfoUpdate; a template reload happens only when its
     * sid changes.
     */
    TypeInfo.SubChannelInfo currentSubChannelInfo;
    /**
     * Main-looper handler, replaced on every handleIntent and created in setTemplate if still
     * null.
     */
    private Handler handler;
    private long anchorUid;
    @BindView(R.id.ll_loading_view)
    RelativeLayout llLoadingView;

    public static void start(Context context, long channelId, long channelSid, long anchorUid) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_CHANNEL_SID, channelSid);
        intent.putExtra(EXTRA_CHANNEL_ANCHOR_UID, anchorUid);
        context.startActivity(intent);
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // action bar overlay
        requestWindowFeature(9L);
        // Runs after the window feature request, since features must be requested before any
        // content is set.
        super.onCreate(savedInstanceState);
        // translucentStatusBar is inherited; when set, translucency is cleared, the action bar
        // made transparent, the split bar hidden and the action bar hidden.
        if (translucentStatusBar) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setActionBarColor(R.color.Transparent);
            getWindow().getDecorView().findViewById(R.id.split_action_bar).setVisibility(View.GONE);
            finishIfPaused();
        }

        setContentView(R.layout.activity_channel);
        // Binding must follow setContentView so both views exist; handleIntent needs them because
        // joinChannel can call showLoading.
        ButterKnife.bind(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the channel model always knows whether this screen is visible.
        AppModel.INSTANCE.getChannelModel().onChannelForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppModel.INSTANCE.getChannelModel().onChannelBackground();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the app-wide handler after the default dispatch.
        AppModel.INSTANCE.getActivityResultHandler().onActivityResult(requestCode, resultCode, data);
    }

    private void finishIfPaused() {
        // Only hides the support action bar; nothing here finishes the activity.
        getSupportActionBar().hide();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this instance, so templates are registered again and a different
        // channel may be joined.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentTemplate != null) {
            // The loader releases its template; nothing loads another after this.
            currentTemplate.onUnloadTemplate();
        }
    }

    @Override
    public boolean useAltLogo() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The interceptor gets first chance; otherwise back from landscape returns to portrait, so
        // leaving full screen takes one press and closing a second.
        if (!BackPressInterceptor.intercept(this)) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        }
    }

    @Override
    public void setTemplate(ChannelTemplate template) {
        if (!isFinishing()) {
            // commitAllowingStateLoss lets the replace run even after state was saved, accepting
            // that it may be lost on restore; a finishing activity skips the swap.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, template).commitAllowingStateLoss();
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // swap the loading view for the template after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 500);
        }
    }

    @Override
    public TypeInfo.ChannelInfo getChannelInfo() {
        // Both getters read static ChannelModel state, not anything held by this activity.
        return ChannelModel.getChannelInfo();
    }

    @Override
    public TypeInfo.SubChannelInfo getCurrentChannelInfo() {
        return ChannelModel.currentChannelInfo();
    }

    @Override
    public long getAnchorUid() {
        return anchorUid;
    }

    @Override
    public void quitChannel(boolean leaveSession) {
        // Channel data is cleared before the model leaves; with false the session stays joined and
        // only the screen closes.
        if (leaveSession) {
            AppModel.INSTANCE.getChannelDataModel().clear();
            AppModel.INSTANCE.getChannelModel().leaveChannel();
        }
        finish();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // Sensor landscape allows either landscape side; leaving full screen forces portrait,
            // the same state the back press restores.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }


    @Override
    public void onChannelJoinComplete(TypeInfo.JoinChannelResult result, long anchorUid) {
        Logger2.info(this, "onChannelJoinComplete code: %d", result.getValue());

        // Another client holds the session, so a non-cancelable dialog offers to take over:
        // confirm rejoins with the ids the session service remembers, now with kickOthers true,
        // and cancel leaves the channel and finishes.
        if (result == TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient) {
            DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
            builder.setMessageRes(R.string.join_channel_dialog_title_tip);
            builder.setPositiveTextRes(R.string.confirm);
            builder.setConfirmListener(new DefaultConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    long channelId = channelSessionService.getJoiningChannelId();
                    long subSid = channelSessionService.getJoiningSubSid();
                    joinChannel(channelId, subSid, true);
                    dialogManager.dismissDialog();
                }
            });
            builder.setCancelClickListener(new DefaultConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {
                    dialogManager.dismissDialog();
                    AppModel.INSTANCE.getChannelModel().leaveChannel();
                    finish();
                }
            });
            builder.setCancelable(false);
            dialogManager.showDialog(this, builder.build(DefaultConfirmDialog.class));

        } else if (result != TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {
            // Success does nothing here because the template loads from onChannelInfoUpdate; every
            // other result closes any open dialog and shows an error dialog that finishes the
            // activity.
            dialogManager.dismissDialog();
            showErrorDialog(getJoinErrorStringRes(result));
        }
    }

    @Override
    public void onChannelInfoUpdate() {
        TypeInfo.SubChannelInfo currentChannelInfo = getCurrentChannelInfo();
        // Example: updates reporting sid 5, then 5, then 8 load the template twice, once for 5 and
        // once for 8.
        if (currentChannelInfo != null && ((currentSubChannelInfo == null || currentSubChannelInfo.sid != currentChannelInfo.sid))) {
            currentSubChannelInfo = currentChannelInfo;
            loadChannelTemplate();
            Logger2.debug(TAG, "---onChannelInfoUpdate loadChannelTemplate---");
        }
    }


    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long subSid) {
        // The progress dialog is dismissed whatever the result.
        dialogManager.dismissProgressDialog();
        switch (result) {
            case SubChannelChangedResultSuccess:
                break;
            case SubChannelChangedResultPasswordError:
                // Example: the first PasswordError for sub 7 arrives with pendingSubSid 0 and
                // opens the password dialog; confirming sets pendingSubSid to 7, so a second
                // PasswordError for 7 means the entered password was wrong.
                if (pendingSubSid == subSid) {
                    ToastUtil.show(this, R.string.sub_pwd_error);
                    pendingSubSid = 0;
                    hideLoading();
                } else {
                    showPasswordDialog(subSid);
                }
                break;
            case SubChannelChangedResultAccessDenied:
                // Access denied and a full sub-channel reset the pending id and show the same
                // toast.
                pendingSubSid = 0;
                ToastUtil.show(this, R.string.channel_join_fail_tip);
                break;
            case SubChannelChangedResultSubFull:
                pendingSubSid = 0;
                ToastUtil.show(this, R.string.channel_join_fail_tip);
                break;
            default:
                pendingSubSid = 0;
                ToastUtil.show(this, R.string.subchannel_change_fail_tip);
                break;
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    private void joinChannel(long channelId, long subSid, boolean kickOthers) {
        // Already in this channel means the template loads with no join; the network and
        // permission checks finish the activity with a toast, and channelPermission is inherited.
        if (channelSessionService.isInChannel() && (channelId == channelSessionService.getCurrentChannelId())) {
            // already in this channel, no need to join
            loadChannelTemplate();
        } else if (!ChannelUtil.isConnected()) {
            ToastUtil.show(this, R.string.network_error_retry_later);
            finish();
        } else if (!channelPermission.canJoin()) {
            ToastUtil.show(this, R.string.join_channel_forbidden);
            finish();
        } else {
            // Loading shows before the asynchronous join; setTemplate's delayed runnable hides it
            // again.
            showLoading();
            channelSessionService.joinChannel(channelId, subSid, kickOthers);
        }
    }

    private void handleIntent(Intent intent) {
        handler = new Handler(Looper.getMainLooper());
        long channelId = intent.getExtras().getLong(EXTRA_CHANNEL_ID);
        long subSid = intent.getExtras().getLong(EXTRA_CHANNEL_SID);
        anchorUid = intent.getExtras().getLong(EXTRA_CHANNEL_ANCHOR_UID);

        // A channel id of zero or less skips template registration and joining.
        if (channelId <= 0) {
            showErrorDialog(R.string.joinErrorNonexistentMsg);
        } else {
            // Templates are registered before any load, since loadChannelTemplate resolves its
            // loader through the registry.
            registerTemplates();
            // When the last seen sub-channel sid equals the requested channel id, the template is
            // reloaded without a join.
            if (currentSubChannelInfo != null && currentSubChannelInfo.sid == channelId) {
                loadChannelTemplate();
            } else {
                joinChannel(channelId, subSid, false);
            }
        }

    }

    private void registerTemplates() {
        // Each key maps to a template class and several keys share DefaultChannelTemplate; the
        // registry chooses among them in getTemplateLoader.
        templateRegistry.register(0x00000000, DefaultChannelTemplate.class);
        templateRegistry.register(0x01000001, DefaultChannelTemplate.class);
        templateRegistry.register(0x02000021, ProgramChannelTemplate.class);
        templateRegistry.register(0x04000003, DefaultChannelTemplate.class);
        templateRegistry.register(0x019999a8, DefaultChannelTemplate.class);
        templateRegistry.register(0xffffffff, AdoptChannelTemplate.class);
    }

    private void loadChannelTemplate() {
        TypeInfo.SubChannelInfo currentChannelInfo = getCurrentChannelInfo();
        // The old template is unloaded before the new loader is fetched, so two loaded templates
        // never overlap.
        if (currentTemplate != null) {
            currentTemplate.onUnloadTemplate();
        }
        currentTemplate = templateRegistry.getTemplateLoader(currentChannelInfo);
        // The loader receives this activity, whose setTemplate places the template fragment into
        // the container.
        currentTemplate.onLoadTemplate(this);
    }

    private void showLoading() {
        // showLoading and hideLoading keep exactly one of the container and the loading view
        // visible.
        flContainer.setVisibility(View.GONE);
        llLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        flContainer.setVisibility(View.VISIBLE);
        llLoadingView.setVisibility(View.GONE);
    }

    /**
     * Either button or a cancel dismisses the dialog and finishes the activity, so the user can
     * only leave the screen from here.
     */
    private void showErrorDialog(@StringRes int messageRes) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder();
        builder.setMessageRes(messageRes);
        builder.setPositiveTextRes(R.string.ok);
        builder.setCancelable(false);
        builder.setButtonClickListener(new ConfirmDialogCallbacks.ButtonClickListener() {
            @Override
            public void onPositiveButtonClicked(int requestCode) {
                dialogManager.dismissDialog();
                finish();
            }

            @Override
            public void onNegativeButtonClicked(int requestCode) {
                dialogManager.dismissDialog();
                finish();
            }
        });
        builder.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogManager.dismissDialog();
                finish();
            }
        });
        dialogManager.showDialog(this, builder.build(ConfirmDialog.class));
    }

    /**
     * Confirm records pendingSubSid before joining, so the reply can be matched; cancel does
     * nothing and keeps the current sub-channel.
     */
    private void showPasswordDialog(final long subSid) {
        Dialogs.InputDialog.InputBuilder builder = new Dialogs.InputDialog.InputBuilder();
        builder.setMessageRes(R.string.sub_pwd_tip);
        builder.setCancelable(false);
        Dialogs.InputDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setInputListener(new Dialogs.InputDialog.InputListener() {
            @Override
            public void onConfirmed(String password) {
                pendingSubSid = subSid;
                channelSessionService.joinSubChannel(subSid, password);
                showLoading();
            }

            @Override
            public void onCanceled() {
            }
        });
        dialogManager.show(dialog);
    }


    /**
     * Results the switch does not name fall back to the generic join_channel_dialog_tip message.
     */
    private int getJoinErrorStringRes(TypeInfo.JoinChannelResult result) {
        int stringRes;
        switch (result) {
            case JoinChannelResultTimeout:
                stringRes = R.string.joinErrorTimeoutMsg;
                break;
            case JoinChannelResultFull:
                stringRes = R.string.joinErrorFullMsg;
                break;
            case JoinChannelResultServerBusy:
                stringRes = R.string.joinErrorBusyMsg;
                break;
            case JoinChannelResultFrozen:
                stringRes = R.string.joinErrorFrozenMsg;
                break;
            case JoinChannelResultProxyASessionRemoved:
                stringRes = R.string.joinErrorRemovedMsg;
                break;
            case JoinChannelResultNonexistent:
                stringRes = R.string.joinErrorNonexistentMsg;
                break;
            case JoinChannelResultProxyAInvalidReq:
                stringRes = R.string.joinErrorInvalidRequestMsg;
                break;
            case JoinChannelResultKickOff:
                stringRes = R.string.BeKickedOutMsg;
                break;
            case JoinChannelResultBannedId:
                stringRes = R.string.BannedMsg;
                break;
            case JoinChannelResultBannedIp:
                stringRes = R.string.BannedIpMsg;
                break;
            case JoinChannelASidRecycled:
                stringRes = R.string.RetryJoinASidRecycledMsg;
                break;
            case JoinChannelUserNeedPasswd:
                stringRes = R.string.UserNeedPasswdMsg;
                break;
            default:
                stringRes = R.string.join_channel_dialog_tip;
                break;
        }
        return stringRes;
    }
}
