/*
 * Shows the channel's mic queue and two buttons: an action button whose text and enabled state
 * come from a SpeakStyleState picked for the channel's speak style, and a speak button showing the
 * user's own speaking state. applySpeakStyle swaps the state object. For free and chairman styles
 * it clears members and cancels refreshTask, and for the mic-queue style it posts refreshTask;
 * then it redraws and reloads the member list. Later queue, role and channel-info notifications
 * only refresh the current state and the button, unless the style itself changed. Tapping a member
 * opens that user's details.
 */
package com.yy.app.velrilor.activity.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo;
import com.yy.a.velrilor.channel.channeldefault.micqueue.MicQueueAdapter;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * 排麦
 */
public class MicQFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, ChannelCallback.MicQueue,
        ChannelCallback.MicQueueMembers, ChannelCallback.SpeakState,
        ChannelCallback.MyRole, ChannelCallback.SpeakStyle, ChannelCallback.ChannelInfo {
    private Button actionButton;
    private ListView listView;
    private TextView emptyText;
    private Button speakButton;

    private View.OnClickListener speakClickListener = new MicSpeakClickListener(this);
    SpeakStyleState speakStyle;
    MicQueueAdapter memberAdapter;
    /**
     * Posted on the main handler by scheduleRefresh and removed by cancelRefresh, which onPause
     * also calls, so no pending run stays queued past a pause.
     */
    Runnable refreshTask = new MicQRefreshTask(this);
    /**
     * When true, the next queue change in the same style clears it, disables the action button and
     * posts MicQStartRunnable 5000 ms later; switching to free or chairman style also clears it.
     */
    boolean awaitingRetry;
    @InjectBean AppLoginManager loginManager = AppModel.INSTANCE.getLoginModel();

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.channel_micq_new, container, false);

        listView = (ListView) view.findViewById(R.id.micq_list);
        emptyText = (TextView) view.findViewById(R.id.empty);
        actionButton = (Button) view.findViewById(R.id.action);

        speakButton = (Button)view.findViewById(R.id.speak_button);
        speakButton.setOnClickListener(speakClickListener);

        memberAdapter = new MicQueueAdapter();
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(this);
        actionButton.setOnClickListener(new MicQClickListener(this));
        return view;
    }

    final Handler getHandler() {
        return AppManager.INSTANCE.getMainHandler();
    }

    private void scheduleRefresh() {
        getHandler().post(refreshTask);
    }

    private void cancelRefresh() {
        getHandler().removeCallbacks(refreshTask);
    }

    /**
     * Does nothing until a style is applied. With showMessage the list is hidden and the empty
     * text shows the style's title; otherwise the list shows and the text is hidden.
     */
    private void updateSpeakStyleView() {
        if (speakStyle != null) {
            actionButton.setText(speakStyle.buttonTextRes);
            actionButton.setEnabled(speakStyle.buttonEnabled);

            if (speakStyle.showMessage) {
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(speakStyle.titleRes);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when online; otherwise opens the login screen and returns false, so callers
     * stop their action on false.
     */
    final boolean checkLoggedIn() {
        if(loginManager.isOnline()){
            return true;
        }else{
            NavigationUtil.openLogin(getActivity());
            return false;
        }
    }

    @Override public void onPause() {
        super.onPause();
        cancelRefresh();
    }

    /**
     * Each resume rebuilds the style state from getSpeakStyle and redraws the speak button.
     */
    @Override public void onResume() {
        super.onResume();
        applySpeakStyle(AppManager.INSTANCE.getChannelManager().getSpeakStyle());
        onSpeakStateChanged();
    }

    /**
     * A style outside these three cases leaves the previous state object in place before
     * applyConfig runs. Members are then reloaded from the channel manager, which for free and
     * chairman styles refills the adapter that was just cleared.
     */
    private void applySpeakStyle(TypeInfo.ChannelSpeakStyle style) {
        switch (style) {
            case ChannelSpeakStyleMicqueue:
                speakStyle = new MicQueueStyle();
                scheduleRefresh();
                break;
            case ChannelSpeakStyleFree:
                speakStyle = new FreeStyle();
                memberAdapter.clear();
                awaitingRetry = false;
                cancelRefresh();
                break;
            case ChannelSpeakStyleChairman:
                speakStyle = new ChairmanStyle();
                memberAdapter.clear();
                awaitingRetry = false;
                cancelRefresh();
                break;
        }

        speakStyle.applyConfig();
        updateSpeakStyleView();
        onMicQueueMembersChange(AppManager.INSTANCE.getChannelManager().getMicQueueMembers());
    }

    /**
     * Enabled: red with the release text while the user speaks, green with the want-talk text
     * otherwise. Disabled: grey, with the other-speaking text first, then the waiting text, and
     * the release text when neither applies.
     */
    @Override public void onSpeakStateChanged() {

        if (AppManager.INSTANCE.getChannelManager().isSpeakEnabled()) {
            speakButton.setEnabled(true);
            if(AppManager.INSTANCE.getChannelManager().isSelfSpeaking()){
                speakButton.setBackgroundResource(R.drawable.bg_selector_red);
                speakButton.setText(R.string.ary_mic_release);
            }else{
                speakButton.setBackgroundResource(R.drawable.bg_selector_green);
                speakButton.setText(R.string.ary_mic_wanttalk);
            }
        } else {
            speakButton.setEnabled(false);
            speakButton.setBackgroundResource(R.drawable.bg_selector_disable);
            int resId =  R.string.ary_mic_release;
            if(AppManager.INSTANCE.getChannelManager().isOtherSpeaking()){
                resId = R.string.ary_in_other_speaking;
            }else if(AppManager.INSTANCE.getChannelManager().isWaitingMic()){
                resId = R.string.ary_mic_wait;
            }
            speakButton.setText(resId);
        }
    }

    /**
     * Touches only the action button, unlike updateSpeakStyleView, so list and message visibility
     * stay as they were.
     */
    final void updateActionButton() {
        actionButton.setEnabled(speakStyle.buttonEnabled);
        actionButton.setText(speakStyle.buttonTextRes);
    }

    /**
     * Compares with getCurrentSpeakStyle: a missing or different style runs the full
     * applySpeakStyle, while the same style only refreshes its config and the button.
     */
    @Override public void onMicQueueChanged() {
        if (speakStyle == null || speakStyle.getStyle() != AppManager.INSTANCE.getChannelManager().getCurrentSpeakStyle()) {
            applySpeakStyle(AppManager.INSTANCE.getChannelManager().getCurrentSpeakStyle());
        } else {
            speakStyle.refreshConfig();

            if (awaitingRetry) {
                awaitingRetry = false;
                speakStyle.buttonEnabled = false;
                getHandler().postDelayed(new MicQStartRunnable(this), 5000);
            }

            updateActionButton();
        }
    }

    /**
     * Null is ignored here because a switch on a null enum value throws.
     */
    @Override public void onSpeakStyleChanged(TypeInfo.ChannelSpeakStyle style) {
        if(style != null)
            applySpeakStyle(style);
    }

    @Override public void onMicQueueMembersChange(List<ChannelUserInfo> members) {
        memberAdapter.setItems(members);
    }

    /**
     * Opens the details of the member at the tapped adapter position, by its uid.
     */
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        ChannelUserInfo member = memberAdapter.getItem(index);
        NavigationUtil.openUserDetail(getActivity(), member.uid);
    }

    @Override public void onChannelInfoUpdate() {
        refreshSpeakStyle();
    }

    @Override public void onMyRoleChanged() {
        refreshSpeakStyle();
    }

    /**
     * Ignored until a style is applied; only the config and the action button change, not list
     * visibility.
     */
    private void refreshSpeakStyle() {
        if (speakStyle != null) {
            speakStyle.refreshConfig();
            updateActionButton();
        }
    }

    /**
     * Per-style settings read by updateSpeakStyleView and updateActionButton; applyConfig fills
     * them once per style switch, and refreshConfig updates them on later notifications.
     */
    abstract class SpeakStyleState {
        int titleRes;
        int buttonTextRes;
        boolean buttonEnabled;
        boolean showMessage;

        abstract TypeInfo.ChannelSpeakStyle getStyle();

        abstract void applyConfig();

        void refreshConfig() {
            // do nothing by default;
        }
    }

    /**
     * Free and chairman styles both disable the button and show their title message in place of
     * the list; they differ only in their strings.
     */
    private class FreeStyle extends SpeakStyleState {
        @Override TypeInfo.ChannelSpeakStyle getStyle() {
            return TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleFree;
        }

        @Override void applyConfig() {
            titleRes = R.string.ary_free_speak_style;
            buttonTextRes = R.string.ary_micq_empty_button_free;
            buttonEnabled = false;
            showMessage = true;
        }
    }

    private class ChairmanStyle extends SpeakStyleState {
        @Override TypeInfo.ChannelSpeakStyle getStyle() {
            return TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleChairman;
        }

        @Override void applyConfig() {
            titleRes = R.string.ary_speak_style_chairman;
            buttonTextRes = R.string.ary_micq_empty_button_chairman;
            buttonEnabled = false;
            showMessage = true;
        }
    }

    private class MicQueueStyle extends SpeakStyleState {
        @Override TypeInfo.ChannelSpeakStyle getStyle() {
            return TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleMicqueue;
        }

        /**
         * Starts enabled with the want-order text, then refreshConfig may change it: when the user
         * is already in the queue only the text becomes the waiting text, and the button stays
         * enabled from here.
         */
        @Override void applyConfig() {
            showMessage = false;
            showMessage = false;
            buttonEnabled = true;
            buttonTextRes = R.string.ary_wanted_order_mic;
            refreshConfig();
        }

        /**
         * Three cases in order: in the queue shows the waiting text and keeps buttonEnabled as it
         * was; queue allowed shows the want-order text and enables by canJoinMicQueue; otherwise
         * the forbid text with the button disabled. The in-queue branch keeping buttonEnabled
         * means a false set by the awaitingRetry path stays false.
         */
        @Override void refreshConfig() {
            if (AppManager.INSTANCE.getChannelManager().isInMicQueue()) {
                buttonTextRes = R.string.ary_mic_waiting;
            } else if (AppManager.INSTANCE.getChannelManager().isMicQueueAllowed()) {
                buttonTextRes = R.string.ary_wanted_order_mic;
                buttonEnabled = AppManager.INSTANCE.getChannelManager().canJoinMicQueue();
            } else {
                buttonTextRes = R.string.ary_forbid_order_mic;
                buttonEnabled = false;
            }
        }
    }
}
