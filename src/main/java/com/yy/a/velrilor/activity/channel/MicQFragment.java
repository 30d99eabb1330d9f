/*
 * Runs the mic queue panel of a channel: the list of queued members, an action button whose text
 * and enabled state depend on the channel's speak style, and a speak button that shows whether the
 * user may speak. applySpeakStyle picks one of three SpeakStyle objects, lets it fill in resource
 * ids and flags, draws them with updateButtons and reloads the member list. Later channel
 * callbacks either update that object through refreshState and refreshButtonState or, when the
 * style no longer matches the session, apply a new one. In mic-queue style a self-posting task
 * pushes the remaining time to the adapter every second until the style changes or the fragment
 * pauses. Buttons that act on the mic first require login and otherwise open the login screen.
 */
package com.yy.a.velrilor.activity.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class MicQFragment extends BaseFragment implements AdapterView.OnItemClickListener, ChannelCallback.ChannelInfo,
        ChannelCallback.MicQueue, ChannelCallback.MicQueueMembers, ChannelCallback.MyRole, ChannelCallback.SpeakState,
        ChannelCallback.SpeakStyle {

    private ListView listView;
    private TextView statusText;
    private Button actionButton;
    private Button speakButton;

    /**
     * Null until the first applySpeakStyle; updateButtons, refreshStyle and onMicQueueChanged
     * check for this.
     */
    private SpeakStyle speakStyle;
    private MicQueueAdapter queueAdapter;

    @InjectBean
    UserSession loginState;

    /**
     * Set when a mic request is sent and cleared by the next onMicQueueChanged or by a switch to
     * free or chairman style; while it is set, the action button cannot stop speaking.
     */
    private boolean requestingMic;

    /**
     * After the login check it plays the speak animation, and applies for the mic only when the
     * user has no mic permission yet.
     */
    private View.OnClickListener speakClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!checkLoggedIn()) {
                return;
            }
            AppModel.INSTANCE.getAnimator().play("anim_channel_speak");
            if (!loginState.hasMicPermission()) {
                AppModel.INSTANCE.getUserSession().applyForMic();
            }
        }
    };

    /**
     * Runs every 1000 ms on the main handler, and negative remaining time is clamped to 0 before
     * the int cast. Removing pending copies before posting again leaves a single one queued, even
     * when startRefresh has posted another.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (queueAdapter != null && queueAdapter.getCount() > 0) {
                int time = (int) (Math.max(0L, AppModel.INSTANCE.getUserSession().getRemainingTime()));
                queueAdapter.setElapsedTime(time);
            }

            getHandler().removeCallbacks(refreshTask);
            getHandler().postDelayed(refreshTask, 1000);
        }
    };

    private Handler getHandler() {
        return AppModel.INSTANCE.getMainHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View result = inflater.inflate(R.layout.fragment_channel_mic_list, container, false);
        listView = (ListView) result.findViewById(R.id.list_channel_mic);
        statusText = (TextView) result.findViewById(R.id.mic_status_text);
        actionButton = (Button) result.findViewById(R.id.speak_button);
        speakButton = (Button) result.findViewById(R.id.mic_speak_button);
        speakButton.setOnClickListener(speakClickListener);

        queueAdapter = new MicQueueAdapter();
        listView.setAdapter(queueAdapter);
        listView.setOnItemClickListener(this);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoggedIn()) {
                    return;
                }
                // While speaking, a tap stops speaking unless a request is pending. Otherwise a
                // tap requests the mic when allowed and marks the request as pending.
                if (AppModel.INSTANCE.getUserSession().isSpeaking()) {
                    if (!requestingMic) {
                        AppModel.INSTANCE.getUserSession().stopSpeaking();
                    }
                } else {
                    if (AppModel.INSTANCE.getUserSession().canRequestMic()) {
                        requestingMic = true;
                        AppModel.INSTANCE.getUserSession().requestMic();
                    }
                }
            }
        });

        return result;
    }

    private void startRefresh() {
        getHandler().post(refreshTask);
    }

    private void stopRefresh() {
        getHandler().removeCallbacks(refreshTask);
    }

    /**
     * Unlike refreshButtonState, this also chooses between the member list and the status text.
     */
    private void updateButtons() {
        if (speakStyle != null) {
            actionButton.setText(speakStyle.buttonTextResId);
            actionButton.setEnabled(speakStyle.buttonEnabled);

            if (speakStyle.showStatusText) {
                listView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(speakStyle.statusTextResId);
            } else {
                listView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
            }
        }
    }

    private boolean checkLoggedIn() {
        if (loginState.isLoggedIn()) {
            return true;
        } else {
            ActivityNavigator.navigateToLogin(getActivity());
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both buttons are rebuilt from session state on every resume, which also restarts the
        // refresh task in mic-queue style.
        applySpeakStyle(AppModel.INSTANCE.getUserSession().getSpeakStyle());
        onSpeakStateChanged();
    }

    /**
     * setup fills the four fields that updateButtons and refreshButtonState read; refreshState
     * recomputes them from the session and does nothing unless overridden.
     */
    private abstract class SpeakStyle {
        int statusTextResId;
        int buttonTextResId;
        boolean buttonEnabled;
        boolean showStatusText;

        abstract TypeInfo.ChannelSpeakStyle getStyle();

        abstract void setup();

        void refreshState() {
        }
    }

    private class FreeSpeakStyle extends SpeakStyle {
        @Override
        TypeInfo.ChannelSpeakStyle getStyle() {
            return TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleFree;
        }

        @Override
        void setup() {
            statusTextResId = R.string.text_mic_q_free;
            buttonTextResId = R.string.text_mic_box_style_free_btn;
            buttonEnabled = false;
            showStatusText = true;
        }
    }

    private class ChairmanSpeakStyle extends SpeakStyle {
        @Override
        TypeInfo.ChannelSpeakStyle getStyle() {
            return TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleChairman;
        }

        @Override
        void setup() {
            statusTextResId = R.string.text_mic_q_admin;
            buttonTextResId = R.string.text_mic_q_admin_btn;
            buttonEnabled = false;
            showStatusText = true;
        }
    }

    private class MicQueueSpeakStyle extends SpeakStyle {
        @Override
        TypeInfo.ChannelSpeakStyle getStyle() {
            return TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleMicqueue;
        }

        @Override
        void setup() {
            showStatusText = false;
            showStatusText = false;
            buttonEnabled = true;
            buttonTextResId = R.string.text_apply_mic;
            refreshState();
        }

        /**
         * Speaking shows stop-speak and leaves buttonEnabled unchanged. If the user can request,
         * apply is shown, enabled only when canRequestAgain holds. Otherwise the queued text is
         * shown with the button disabled.
         */
        @Override
        void refreshState() {
            if (AppModel.INSTANCE.getUserSession().isSpeaking()) {
                buttonTextResId = R.string.text_stop_speak;
            } else if (AppModel.INSTANCE.getUserSession().canRequestMic()) {
                buttonTextResId = R.string.text_apply_mic;
                buttonEnabled = AppModel.INSTANCE.getUserSession().canRequestAgain();
            } else {
                buttonTextResId = R.string.text_mic_q_ok;
                buttonEnabled = false;
            }
        }
    }

    /**
     * Free and chairman styles empty the member list, drop a pending request and stop the timer;
     * mic-queue style starts it. A value matching no case keeps the previous style object, which
     * is still set up and redrawn.
     */
    private void applySpeakStyle(TypeInfo.ChannelSpeakStyle style) {
        switch (style) {
        case ChannelSpeakStyleFree:
            speakStyle = new FreeSpeakStyle();
            queueAdapter.clearMembers();
            requestingMic = false;
            stopRefresh();
            break;
        case ChannelSpeakStyleMicqueue:
            speakStyle = new MicQueueSpeakStyle();
            startRefresh();
            break;
        case ChannelSpeakStyleChairman:
            speakStyle = new ChairmanSpeakStyle();
            queueAdapter.clearMembers();
            requestingMic = false;
            stopRefresh();
            break;
        default:
            break;
        }

        speakStyle.setup();
        updateButtons();

        // Members are reloaded from the session after every style change, so the list cleared
        // above shows whatever the session holds.
        onMicQueueMembersChange(AppModel.INSTANCE.getUserSession().getMicQueueMembers());
    }

    @Override
    public void onSpeakStateChanged() {

        // When the user can speak, the button shows the open or closed mic look; otherwise it is
        // disabled with a reason text.
        if (AppModel.INSTANCE.getUserSession().canSpeak()) {
            speakButton.setEnabled(true);
            if (AppModel.INSTANCE.getUserSession().isMicOpen()) {
                speakButton.setBackgroundResource(R.drawable.button_speaking_on);
                speakButton.setText(R.string.money_type_mic);
            } else {
                speakButton.setBackgroundResource(R.drawable.button_speaking_off);
                speakButton.setText(R.string.funny_taunt_off);
            }
        } else {
            speakButton.setEnabled(false);
            speakButton.setBackgroundResource(R.drawable.button_speaking_disabled);

            // The queued text takes precedence over the blocked text, and the default text is used
            // when neither applies.
            int textResId = R.string.money_type_mic;
            if (AppModel.INSTANCE.getUserSession().isQueued()) {
                textResId = R.string.chatroom_reconnect;
            } else if (AppModel.INSTANCE.getUserSession().isBlocked()) {
                textResId = R.string.text_channel_mic_none;
            }

            speakButton.setText(textResId);
        }
    }

    private void refreshButtonState() {
        actionButton.setEnabled(speakStyle.buttonEnabled);
        actionButton.setText(speakStyle.buttonTextResId);
    }

    @Override
    public void onMicQueueChanged() {
        // A style that still matches the session is updated in place; otherwise the session's
        // current style is applied from scratch.
        if (speakStyle != null && speakStyle.getStyle() == AppModel.INSTANCE.getUserSession().getCurrentSpeakStyle()) {
            speakStyle.refreshState();
            // Right after a request, the action button is disabled for 5000 ms. Then the state is
            // recomputed, and the button is re-enabled when the user is speaking, because
            // refreshState leaves the flag alone in that case.
            if (requestingMic) {
                requestingMic = false;
                speakStyle.buttonEnabled = false;

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        speakStyle.refreshState();
                        if (AppModel.INSTANCE.getUserSession().isSpeaking()) {
                            speakStyle.buttonEnabled = true;
                        }

                        refreshButtonState();
                    }
                }, 5000);
            }
            refreshButtonState();
        } else {
            applySpeakStyle(AppModel.INSTANCE.getUserSession().getCurrentSpeakStyle());
        }

    }

    @Override
    public void onSpeakStyleChanged(TypeInfo.ChannelSpeakStyle currentStyle) {
        if (currentStyle != null) {
            applySpeakStyle(currentStyle);
        }
    }

    @Override
    public void onMicQueueMembersChange(List<TypeInfo.ChannelUserInformation> memebers) {
        queueAdapter.setMembers(memebers);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the profile for the uid of the tapped member.
        TypeInfo.ChannelUserInformation member = queueAdapter.getItem(position);
        ActivityNavigator.navigateToUserProfile(getActivity(), member.userInfo.uid);
    }

    @Override
    public void onChannelInfoUpdate() {
        refreshStyle();
    }

    @Override
    public void onMyRoleChanged() {
        refreshStyle();
    }

    /**
     * Changes to channel info or role only recompute the current style's button; nothing happens
     * before the first applySpeakStyle.
     */
    private void refreshStyle() {
        if (speakStyle != null) {
            speakStyle.refreshState();
            refreshButtonState();
        }
    }
}
