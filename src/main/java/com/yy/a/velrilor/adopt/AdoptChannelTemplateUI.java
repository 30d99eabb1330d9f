/*
 * Hosts the adopt-room channel screen. It reads the top channel, sub-channel and anchor ids from
 * its arguments, fills five layout containers with child fragments, and asks the room service
 * whether the user is on a blacklist, closing the activity if the answer is 1. While no account is
 * logged in, an idle task on a main-looper handler shows a leave dialog after 60 seconds, and the
 * timer is restarted whenever the user chooses to stay. Keyboard, kick-off, back-press and login
 * callbacks rearrange the child fragments, show dialogs or tear down the channel session.
 * setupViews must run before these callbacks, since it creates the handler and the fragment fields
 * they use.
 */
package com.yy.a.velrilor.adopt;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrilor.adopt.callback.AdoptRoomCallbacks.KickOffListener;
import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.httpApi.HttpCallback;
import com.yy.appmodel.AppModel;
import com.yy.a.velrilor.app.ActivityTracker;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.adopt.fragment.AdoptAnchorInfoFragment;
import com.yy.a.velrilor.adopt.fragment.AdoptCommentFragment;
import com.yy.a.velrilor.adopt.fragment.AdoptCommentInputFragment;
import com.yy.a.velrilor.adopt.fragment.AdoptTeamInfoFragment;
import com.yy.a.velrilor.adopt.fragment.AdoptVideoFragment;
import com.yy.a.velrilor.adopt.widget.dialog.AdoptDefaultConfirmDialog;
import com.yy.a.velrilor.adopt.widget.dialog.AdoptQuitConfirmDialog;
import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.channel.ChannelTemplate;
import com.yy.a.velrilor.channel.BackPressListener;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.a.widget.ImeAwareRelativeLayout;
import com.yy.a.widget.ToastUtil;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class AdoptChannelTemplateUI extends ChannelTemplate
        implements KickOffListener, ChannelCallback.SubChannel, LoginCallback.Result, BackPressListener, ImeAwareRelativeLayout.ImeListener {
    private static final String TAG = "AdoptChannelTemplateUI";
    /**
     * Argument keys shared by newInstance, which writes them, and setupViews, which reads them; if
     * the two disagree, Bundle.getLong returns its default of 0.
     */
    private static final String KEY_TOP_SID = "topSid";
    private static final String KEY_CURRENT_SUB_SID = "currentSubSid";
    private static final String KEY_ANCHOR_UID = "anchor_uid";
    /**
     * Delay before the idle dialog: 60 * 1000 = 60000 ms, one minute.
     */
    private static final long TIMEOUT_MS = 60 * 1000;
    private FragmentManager fragmentManager;

    private AdoptTeamInfoFragment teamInfoFragment;
    private AdoptAnchorInfoFragment anchorInfoFragment;

    /**
     * Filled from the arguments in setupViews; anchorUid is used again after an automatic login to
     * send the room entry request.
     */
    private long topSid;
    private long currentSubSid;
    private long anchorUid = 0;
    private Unbinder unbinder;
    /**
     * Created on the main looper in setupViews, so the idle task and the delayed room entry run on
     * the UI thread.
     */
    private Handler handler;
    private AdoptCommentInputFragment commentInputFragment;
    /**
     * Receives the answer to queryIsInBlackList: success hands the integer to
     * handleBlackListResult, while failure only logs and calls the empty onBlackListQueryFailed,
     * so the user stays in the room.
     */
    private HttpCallback<Integer> blackListCallback = new HttpCallback<Integer>() {

        @Override
        public void onSuccess(Integer result) {
            onResult(result);
        }

        public void onResult(Integer result) {
            handleBlackListResult(result);
        }

        @Override
        public void onFail(int errorCode, String err_msg) {
            Logger2.debug(TAG, "query adopt black list false! err_msg:%s", err_msg);
            onBlackListQueryFailed();
        }
    };

    /**
     * Stores the three ids in the argument bundle, which the fragment keeps across recreation, so
     * setupViews can read them again.
     */
    public static AdoptChannelTemplateUI newInstance(long topSid, long currentSubSid, long anchorUid) {
        AdoptChannelTemplateUI adoptChannelTemplateUI = new AdoptChannelTemplateUI();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_TOP_SID, topSid);
        bundle.putLong(KEY_CURRENT_SUB_SID, currentSubSid);
        bundle.putLong(KEY_ANCHOR_UID, anchorUid);
        adoptChannelTemplateUI.setArguments(bundle);
        return adoptChannelTemplateUI;
    }

    @Override
    public void setupViews(View view) {
        topSid = getArguments().getLong(KEY_TOP_SID);
        currentSubSid = getArguments().getLong(KEY_CURRENT_SUB_SID);
        anchorUid = getArguments().getLong(KEY_ANCHOR_UID);
        // Registers this object with NotificationCenter; onDestroyView removes it, pairing the two
        // calls with the view's lifetime.
        NotificationCenter.INSTANCE.addObserver(this);
        handler = new Handler(Looper.getMainLooper());
        unbinder = ButterKnife.bind(this, view);
        // Keyboard callbacks are wired only when the root view is an ImeAwareRelativeLayout; with
        // any other root, onImeShown and onImeHidden are not hooked up here.
        if (view instanceof ImeAwareRelativeLayout) {
            ((ImeAwareRelativeLayout) view).setImeListener(this);
        }
        getSherlockActivity().getSupportActionBar().hide();
        fragmentManager = getFragmentManager();
        // Each child is added with replace, so a repeated setupViews swaps fragments instead of
        // stacking them; commitAllowingStateLoss lets the transaction go through even after state
        // has been saved.
        fragmentManager.beginTransaction().replace(R.id.container_video, AdoptVideoFragment.newInstance(topSid, currentSubSid)).commitAllowingStateLoss();
        fragmentManager.beginTransaction().replace(R.id.container_comment, AdoptCommentFragment.newInstance(topSid, currentSubSid)).commitAllowingStateLoss();
        // Three of the five children are kept in fields because the keyboard callbacks call
        // methods on them; the video and comment fragments are not referenced again.
        teamInfoFragment = (AdoptTeamInfoFragment) AdoptTeamInfoFragment.newInstance(topSid, currentSubSid);
        fragmentManager.beginTransaction().replace(R.id.container_team, teamInfoFragment).commitAllowingStateLoss();
        anchorInfoFragment = (AdoptAnchorInfoFragment) AdoptAnchorInfoFragment.newInstance(topSid, currentSubSid);
        fragmentManager.beginTransaction().replace(R.id.container_main_info_fragment, anchorInfoFragment).commitAllowingStateLoss();
        commentInputFragment = AdoptCommentInputFragment.newInstance(topSid, currentSubSid);
        fragmentManager.beginTransaction().replace(R.id.container_comment_input, commentInputFragment).commitAllowingStateLoss();
        // The blacklist query starts after the fragments are placed; its answer comes back through
        // blackListCallback.
        AppModel.INSTANCE.getRoomService().queryIsInBlackList(topSid, blackListCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.INSTANCE.removeObserver(this);
        unbinder.unbind();
        // Cancels a pending idle dialog so it cannot be shown after the view is gone.
        handler.removeCallbacks(idleTimeoutTask);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the idle timer only for a logged-out account; removing first keeps at most one
        // pending copy, so each resume restarts the full 60-second countdown.
        if (!AppModel.INSTANCE.getAccount().isLoggedIn()) {
            handler.removeCallbacks(idleTimeoutTask);
            handler.postDelayed(idleTimeoutTask, TIMEOUT_MS);
        }
    }

    /**
     * The same instance is posted and removed by onResume, the idle dialog, onSuccess and
     * onDestroyView; removeCallbacks cancels it only because they all share this one object.
     */
    private Runnable idleTimeoutTask = new Runnable() {

        @Override
        public void run() {
            showIdleDialog();

        }
    };

    private void showIdleDialog() {
        AppModel.INSTANCE.getReporter().report("60001", "0012", AdoptManager.INSTANCE.getReportExtra());
        AdoptDefaultConfirmDialog.ConfirmArgs arg = new AdoptDefaultConfirmDialog.ConfirmArgs();
        // Back press and outside touches cancel the dialog, which goes to the OnCancelListener
        // below and restarts the timer.
        arg.setCancelable(true);
        arg.setCanceledOnTouchOutside(true);
        arg.setTitle(ResourceUtil.getString3(R.string.adopt_leave_confirm));
        arg.setPositiveText(ResourceUtil.getString3(R.string.adopt_leave_confirm_yes_button_text));
        arg.setListener(new TimePickerListeners.OnTimeChangeListener() {
            @Override
            public void onHourSelected(int whichButton) {
                // This choice sends the user to the login screen; if that login later succeeds
                // automatically, onSuccess cancels the idle timer.
                ActivityNavigator.openLogin(getSherlockActivity());
                AppModel.INSTANCE.getDialogManager().dismissDialog();
                AppModel.INSTANCE.getReporter().report("60001", "0013", AdoptManager.INSTANCE.getReportExtra());
            }

            @Override
            public void onMinuteSelected(int whichButton) {
                // Staying restarts the countdown, so the dialog comes back 60 seconds later while
                // the account is still logged out.
                handler.removeCallbacks(idleTimeoutTask);
                handler.postDelayed(idleTimeoutTask, TIMEOUT_MS);
                AppModel.INSTANCE.getDialogManager().dismissDialog();
            }
        });
        arg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling acts like staying: the timer is reposted, and the same event code as
                // the login choice is reported.
                handler.removeCallbacks(idleTimeoutTask);
                handler.postDelayed(idleTimeoutTask, TIMEOUT_MS);
                AppModel.INSTANCE.getReporter().report("60001", "0013", AdoptManager.INSTANCE.getReportExtra());
            }
        });
        AppModel.INSTANCE.getDialogManager().showDialog(
                getSherlockActivity(),
                arg.build(AdoptDefaultConfirmDialog.class)
        );
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_adopt_channel_template;
    }

    /**
     * While the keyboard is up, the team area moves to the top, the anchor info is hidden and the
     * input fragment enters input mode; onImeHidden reverses each of the three.
     */
    @Override
    public void onImeShown() {
        teamInfoFragment.showTeamAreaAtTop();
        anchorInfoFragment.hideAnchorInfo();
        commentInputFragment.showInputMode();
    }

    @Override
    public void onImeHidden() {
        teamInfoFragment.showTeamAreaAtBottom();
        anchorInfoFragment.showAnchorInfo();
        commentInputFragment.hideInputMode();
    }

    /**
     * Only automatic logins act here: the idle timer is cancelled and, 1000 ms later, a room entry
     * request is sent for anchorUid with 0 if the account then reports logged in and 1 otherwise.
     */
    @Override
    public void onSuccess(boolean autoLogin) {
        if (autoLogin) {
            handler.removeCallbacks(idleTimeoutTask);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppModel.INSTANCE.getRoomService().enterRoomReq(anchorUid, AppModel.INSTANCE.getAccount().isLoggedIn() ? 0 : 1);
                }
            }, 1000);
        }
    }

    @Override
    public void onError(TypeInfo.LoginResult result, String errMsg) {

    }

    /**
     * Only a result of 1 removes the user; any other value leaves them in the room. The mic queue,
     * channel session and microphone are released before the activity check, so they run even when
     * the fragment is detached, while the toast and finish need the activity.
     */
    public void handleBlackListResult(int result) {
        if (result == 1) {
            AppModel.INSTANCE.getMicService().leaveMicQueue();
            AppModel.INSTANCE.getChannelSessionService().leaveChannel();
            ChannelModel.closeMic();
            if (getSherlockActivity() != null) {
                ToastUtil.show(getActivity(), R.string.microphone_black_list_message);
                getSherlockActivity().finish();
            }
        }
    }

    public void onBlackListQueryFailed() {
    }

    /**
     * The dialog ignores back presses and outside touches, and both listener callbacks call
     * leaveAdoptRoom, so the only way out is leaving the room. The topSid and subSid arguments are
     * not used.
     */
    @Override
    public void onKickOff(long topSid, long subSid) {
        AdoptDefaultConfirmDialog.ConfirmArgs arg = new AdoptDefaultConfirmDialog.ConfirmArgs();
        arg.setCancelable(false);
        arg.setCanceledOnTouchOutside(false);
        arg.setListener(new TimePickerListeners.OnTimeChangeListener() {
            @Override
            public void onHourSelected(int whichButton) {
                leaveAdoptRoom();
            }

            @Override
            public void onMinuteSelected(int whichButton) {
                leaveAdoptRoom();
            }
        });
        arg.setTitle(ResourceUtil.getString3(R.string.linkmic_anonymous_longtime_idle_tips));
        AppModel.INSTANCE.getDialogManager().showDialog(
                getSherlockActivity(),
                arg.build(AdoptDefaultConfirmDialog.class)
        );
    }

    /**
     * Teardown order: takeSeat with the user's seat uid and 0, leave the mic queue, leave the
     * channel, close the microphone, dismiss the dialog, then finish the activity.
     */
    private void leaveAdoptRoom() {
        AppModel.INSTANCE.getRoomService().takeSeat(AdoptManager.INSTANCE.getMySeatUid(), 0);
        AppModel.INSTANCE.getMicService().leaveMicQueue();
        AppModel.INSTANCE.getChannelSessionService().leaveChannel();
        ChannelModel.closeMic();
        AppModel.INSTANCE.getDialogManager().dismissDialog();
        getSherlockActivity().finish();
    }

    @Override
    public void onSubChannelTree(TypeInfo.SubChannelInfo subChannelTree) {

    }

    @Override
    public void onSubChannelOnlineCounts(List<TypeInfo.ChannelOnlineCount> onlineCounts) {
        AdoptManager.INSTANCE.updateOnlineCounts(onlineCounts);
    }

    /**
     * Returning true consumes the back press, so the activity closes only through the quit
     * dialog's leave choice.
     */
    @Override
    public boolean onBackPressed() {
        showQuitConfirm();
        return true;
    }

    public void showQuitConfirm() {
        // The dialog is sized to fill the screen; onHourSelected repeats the leaveAdoptRoom
        // teardown, and onMinuteSelected only dismisses.
        ConfirmDialog.Builder dialog = new ConfirmDialog.Builder();
        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setDialogListener(new TimePickerListeners.OnTimeChangeListener() {

            @Override
            public void onHourSelected(int whichButton) {
                AppModel.INSTANCE.getRoomService().takeSeat(AdoptManager.INSTANCE.getMySeatUid(), 0);
                AppModel.INSTANCE.getMicService().leaveMicQueue();
                AppModel.INSTANCE.getChannelSessionService().leaveChannel();
                ChannelModel.closeMic();
                AppModel.INSTANCE.getDialogManager().dismissDialog();
                // When the fragment has no activity, this falls back to the tracked top activity
                // and finishes it only if it is a ChannelActivity.
                if (getSherlockActivity() != null) {
                    getSherlockActivity().finish();
                } else if (ActivityTracker.getInstance().getTopActivity() instanceof ChannelActivity) {
                    ActivityTracker.getInstance().getTopActivity().finish();
                }
            }

            @Override
            public void onMinuteSelected(int whichButton) {
                AppModel.INSTANCE.getDialogManager().dismissDialog();
            }
        });
        dialog.setCancelable(true);
        AppModel.INSTANCE.getDialogManager().showDialog(getSherlockActivity(), dialog.build(AdoptQuitConfirmDialog.class));
    }
}
