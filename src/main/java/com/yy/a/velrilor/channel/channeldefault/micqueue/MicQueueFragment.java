/*
 * Runs the mic area of the default channel screen: a list of users on the mic, a mic state button
 * and a speak button, all driven by ChannelDefaultViewModel LiveData. The channel's mic style
 * (free, chair or queue) picks a MicStyle object, whose fields hold the mic button's text and
 * enabled state and say whether a tip replaces the user list. applyMicStyle swaps that object,
 * clears or fills the list and starts or stops a one-second countdown timer that posts to the main
 * looper. The refresh methods read the current MicStyle back into the views. Observers, lifecycle
 * callbacks and click handlers decide when each of these runs.
 */
package com.yy.a.velrilor.channel.channeldefault.micqueue;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelBoolMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelFlagMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelPermissionEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameResult;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserListMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUsersMessage;
import com.yy.a.velrilor.basesdk.media.event.MediaErrorEvent;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;

import java.util.List;

public class MicQueueFragment extends ChannelTemplate<ChannelDefaultViewModel> implements AdapterView.OnItemClickListener {

    /**
     * Main-looper handler shared by the countdown timer and the delayed re-enable of the mic
     * button.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ListView micList;
    private TextView tipView;
    private Button micStateButton;
    private Button speakButton;

    private Handler getHandler() {
        return handler;
    }

    private MicQueueAdapter adapter; // 位置队列适配器

    /**
     * Set when a mic request is sent; refreshMicStyle() consumes it by disabling the button for
     * five seconds.
     */
    private boolean micRequested = false; // 是否发起了上麦请求

    /**
     * Last style passed to applyMicStyle; setMicStyle() compares against it to skip rebuilding for
     * an unchanged style.
     */
    private TypeInfo.ChannelMicStyle micStyle;
    /**
     * Current MicStyle object, or null until the first non-null style is applied; the refresh
     * methods skip their work or are only reached once it is set.
     */
    private MicStyle micStyleHandler;


    /**
     * Invite dialog, created lazily and reused for every invitation.
     */
    private CommonDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate so it is already set when onCreateView installs the click listeners
        // and observers that use it.
        viewModel = getViewModel(ChannelDefaultViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_micq, container, false);
        micList = view.findViewById(R.id.lv_mic_list);
        tipView = view.findViewById(R.id.tv_mic_tip);
        micStateButton = view.findViewById(R.id.btn_mic_state); // 上麦按钮
        speakButton = view.findViewById(R.id.btn_mic_speak); // 说话按钮
        speakButton.setOnClickListener(speakClickListener);
        adapter = new MicQueueAdapter();
        micList.setAdapter(adapter);
        micList.setOnItemClickListener(this);

        micStateButton.setOnClickListener(new View.OnClickListener() { // 上麦按钮点击事件
            @Override
            public void onClick(View v) {
                // checkCanSpeak() opens the login screen and returns false when the user is not
                // logged in.
                if (checkCanSpeak()) {
                    if (viewModel.isLoggedIn()) {
                        // A pending request blocks a second joinChannel() until refreshMicStyle()
                        // clears the flag.
                        if (!micRequested) {
                            viewModel.joinChannel();
                        }
                    } else {
                        if (viewModel.isChannelOwner()) {
                            micRequested = true;
                            viewModel.leaveChannel();
                        }
                    }
                }
            }
        });

        bindViewModel();

        return view;
    }

    private void bindViewModel() {
        // Each LiveData feeds one handler below; all handlers ignore null values, and the
        // observers end with the view lifecycle.
        viewModel.getChannelLiveData().observe(getViewLifecycleOwner(), m -> onUsersChanged(m));
        viewModel.getKickLiveData().observe(getViewLifecycleOwner(), m -> onUserListChanged(m));
        viewModel.getDisconnectLiveData().observe(getViewLifecycleOwner(), m -> onTypeNameChanged(m));
        viewModel.getMediaErrorLiveData().observe(getViewLifecycleOwner(), m -> onMediaError(m));
        viewModel.getUserLiveData2().observe(getViewLifecycleOwner(), m -> onBoolChanged(m));
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), m -> onRequestResult(m));
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), m -> onPermissionChanged(m));
        viewModel.getInfoUpdateLiveData().observe(getViewLifecycleOwner(), m -> onUserMessage(m));
        viewModel.getOnlineLiveData().observe(getViewLifecycleOwner(), m -> onFlagChanged(m));
    }

    private void onUsersChanged(ChannelUsersMessage m) {

        if (m != null) {
            adapter.updateUserInfo(m.getUsers());
        }
    }

    private void onUserListChanged(ChannelUserListMessage m) {
        if (m != null) {
            // The button state is brought in line with the current style before the user list is
            // replaced.
            refreshMicStyle();
            refreshSpeakButton();
            setMicUsers(m.getUsers());
        }
    }

    private void onTypeNameChanged(ChannelTypeNameResult m) {
        if (m != null) {
            // Passes the channel's mic style to setMicStyle, which rebuilds only when the style
            // actually changed.
            setMicStyle(m.getTypeInfo().channelMicStyle);
        }
    }

    private void onMediaError(MediaErrorEvent m) {
        if (m != null) {
            refreshSpeakButton();
        }
    }

    private void onBoolChanged(ChannelBoolMessage m) {
        if (m != null) {
            // Without a MicStyle object there is nothing to configure, so the event is dropped.
            if (micStyleHandler != null) {
                micStyleHandler.configure();
                refreshMicStateView();
            }
        }
    }

    private void onRequestResult(ChannelLongIntRequest m) {
        if (m != null) {
            final int rc = m.mode;
            // Only a 200 result re-applies the view model's mic style and updates the speak
            // button.
            if (rc == 200) {
                syncMicStyle();
            }
        }
    }

    private void onPermissionChanged(ChannelPermissionEvent m) {
        if (m != null) {
            long uid = m.uid;
            // Events for other users are ignored; only the logged-in user's own permission change
            // updates the buttons.
            if (uid == viewModel.getLoginUid()) {
                resetMicStyle();
                refreshSpeakButton();
            }
        }
    }

    private void onUserMessage(ChannelUserMessage m) {
        if (m != null) {
            showInviteDialog(m);
        }
    }

    private void onFlagChanged(ChannelFlagMessage m) {
        if (m != null) {
            refreshSpeakButton();
        }
    }

    private void showInviteDialog(final ChannelUserMessage message) {
        if (dialog == null) {
            dialog = new CommonDialog(getContext());
        }

        // An empty nick, including when user is null, selects the no-nick text.
        String nick = "";
        if (message.user != null) {
            nick = message.user.nick;
        }
        String desc = CollectionUtils.isEmpty(nick) ?
                ResourceUtil.getString3(R.string.channel_multi_mic_invite_no_nick) :
                ResourceUtil.getFormattedString(R.string.channel_multi_mic_invite, nick);
        // Accept sends setChannelParams(0, uid) and reject sends setChannelParams(1, uid), with
        // the long uid cast to int.
        dialog.showOkCancelTextDialog(desc, "接受", "拒绝", new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {

                if (viewModel != null) {
                    viewModel.setChannelParams(0, (int) message.uid);
                }
            }

            @Override
            public void onCancel() {
                if (viewModel != null) {
                    viewModel.setChannelParams(1, (int) message.uid);
                }
            }
        });
    }

    private void syncMicStyle() {
        applyMicStyle(viewModel.getMicStyle());
        refreshSpeakButton();
    }

    // 每秒刷新一次麦序倒计时
    private Runnable micTimerTask = new Runnable() {
        @Override
        public void run() {
            // Updates only when the list has items. The value is clamped at zero before the cast,
            // so for example -3 becomes 0.
            if (adapter != null && adapter.getCount() > 0) {
                adapter.setCountdown((int) Math.max(0, viewModel.getUid2()));
            }
            // Removing all pending copies before posting keeps at most one tick queued, even when
            // startMicTimer() has been called more than once.
            getHandler().removeCallbacks(this);
            getHandler().postDelayed(this, 1000);
        }
    };

    private void startMicTimer() {
        getHandler().post(micTimerTask);
    }

    private void stopMicTimer() {
        getHandler().removeCallbacks(micTimerTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the fragment is paused; onResume() restarts it through
        // applyMicStyle when the style is the queue.
        stopMicTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyMicStyle(viewModel.getMicStyle());
        refreshSpeakButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the invite dialog so it does not stay open after its view is gone.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 上麦队列
    private class QueueMicStyle extends MicStyle {
        @Override
        TypeInfo.ChannelMicStyle getStyle() {
            return TypeInfo.ChannelMicStyle.MIC_STYLE;
        }

        @Override
        void configure() {
            showTip = false;
            showTip = false;
            buttonEnabled = true;
            buttonText = R.string.queue_for_mic;
            // Overrides the text set just above; when logged in it leaves buttonEnabled as true.
            updateButton();
        }

        @Override
        void updateButton() {
            if (viewModel.isLoggedIn()) {
                buttonText = R.string.down_mic;
            } else {
                // When not logged in, only a channel owner gets an enabled queue button; anyone
                // else sees a disabled forbid text.
                if (viewModel.isChannelOwner()) {
                    buttonText = R.string.queue_for_mic;
                    buttonEnabled = true;
                } else {
                    buttonText = R.string.admin_forbid_mic;
                    buttonEnabled = false;
                }
            }
        }
    }

    // 主持人模式
    private class ChairMicStyle extends MicStyle {
        @Override
        TypeInfo.ChannelMicStyle getStyle() {
            return TypeInfo.ChannelMicStyle.CHAIR_STYLE;
        }

        @Override
        void configure() {
            // Chair mode: the button is disabled and a tip replaces the user list.
            tipResId = R.string.tip_chairman_style;
            buttonText = R.string.chairmain_style;
            buttonEnabled = false;
            showTip = true;
        }
    }

    // 自由模式
    private class FreeMicStyle extends MicStyle {
        @Override
        TypeInfo.ChannelMicStyle getStyle() {
            return TypeInfo.ChannelMicStyle.FREE_STYLE;
        }

        @Override
        void configure() {
            // Free mode: the same layout as chair mode, with its own tip and button text.
            tipResId = R.string.tip_free_style;
            buttonText = R.string.free_style;
            buttonEnabled = false;
            showTip = true;
        }
    }

    /**
     * Each subclass fills these fields in configure(); refreshMicStateView() and
     * refreshMicStateButton() copy them onto the views. updateButton() does nothing unless a
     * subclass overrides it, and only the queue style does.
     */
    private abstract class MicStyle {
        abstract TypeInfo.ChannelMicStyle getStyle();

        abstract void configure();

        void updateButton() {
        }

        int tipResId;
        int buttonText;
        boolean buttonEnabled;
        boolean showTip;
    }

    private View.OnClickListener speakClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is reported only after checkCanSpeak passes; without the record-audio
            // permission, capture is not touched.
            if (checkCanSpeak()) {
                HiidoReporter.reportEvent("anim_channel_speak");
                if (!viewModel.isLogin()) {
                    return;
                }
                // Asks for the permission and ends the click; the user has to tap again once it is
                // granted.
                if (!checkRecordPermission()) {
                    return;
                }
                if (viewModel.isStreaming()) {
                    viewModel.startCapture();
                }
                else {
                    viewModel.stopCapture();
                }
            }
        }
    };

    private boolean checkCanSpeak() {
        if (viewModel.isLogin()) {
            return true;
        }
        ActivityNavigator.openLogin((Context) getActivity());
        return false;
    }

    private void applyMicStyle(TypeInfo.ChannelMicStyle micStyle) {
        // A null style keeps the previous style and handler unchanged.
        if (micStyle == null) {
            return;
        }
        this.micStyle = micStyle;
        switch (micStyle) {
            case FREE_STYLE:
                micStyleHandler = new FreeMicStyle();
                // Free and chair modes show a tip instead of the list, so the list is cleared, any
                // pending request flag is dropped and the countdown stops.
                adapter.clear();
                micRequested = false;
                stopMicTimer();
                break;
            case CHAIR_STYLE:
                micStyleHandler = new ChairMicStyle();
                adapter.clear();
                micRequested = false;
                stopMicTimer();
                break;
            case MIC_STYLE:
                micStyleHandler = new QueueMicStyle();
                // Only the queue mode runs the countdown timer.
                startMicTimer();
                break;
        }

        // The fields are filled before refreshMicStateView() copies them, and the user list is
        // then reloaded from the view model.
        micStyleHandler.configure();

        refreshMicStateView();

        setMicUsers(viewModel.getMicUserList());
    }

    /**
     * 更新说话按钮。分为禁止说话和允许说话两种
     */
    public void refreshSpeakButton() {
        // Uses only the first value of the pair returned by canSpeak().
        boolean pr = viewModel.canSpeak().first;
        if (pr) {
            speakButton.setEnabled(true);
            if (viewModel.isStreaming()) {
                speakButton.setBackgroundResource(R.drawable.bg_btn_channel_speak_normal);
                speakButton.setText(R.string.speak);
            } else {
                speakButton.setBackgroundResource(R.drawable.bg_btn_channel_speak_pressed);
                speakButton.setText(R.string.speaking);
            }
        } else {
            speakButton.setEnabled(false);
            speakButton.setBackgroundResource(R.drawable.bg_btn_channel_disable);
            int textResId = R.string.speak;
            // When speaking is not allowed, the text is the owner text if the user is the channel
            // owner, otherwise the disabled text if isMicEnabled() is true, and otherwise the
            // plain speak text.
            if (viewModel.isChannelOwner()) {
                textResId = R.string.admin_control_mic;
            } else if (viewModel.isMicEnabled()) {
                textResId = R.string.speak_disabled;
            }
            speakButton.setText(textResId);

            if (!viewModel.isStreaming()) {
                viewModel.stopCapture();
            }
        }
    }

    /**
     * 刷新上麦按钮状态
     */
    private void refreshMicStateButton() {
        // Has no null check; callers reach it only after micStyleHandler has been set.
        micStateButton.setEnabled(micStyleHandler.buttonEnabled);
        micStateButton.setText(micStyleHandler.buttonText);
    }

    private void refreshMicStateView() {
        if (micStyleHandler != null) {
            micStateButton.setText(micStyleHandler.buttonText);
            micStateButton.setEnabled(micStyleHandler.buttonEnabled);
            if (micStyleHandler.showTip) {
                micList.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(micStyleHandler.tipResId);
            } else {
                micList.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
            }
        }
    }

    public void refreshMicStyle() {
        // Same style: only the button is updated. A different style, or no handler yet, is rebuilt
        // through applyMicStyle.
        if (micStyleHandler != null && micStyleHandler.getStyle() == viewModel.getMicStyle()) {
            micStyleHandler.updateButton();

            if (micRequested) {
                micRequested = false;
                // After a request, the button stays disabled for 5000 ms; it is re-enabled then
                // only if the user is logged in.
                micStyleHandler.buttonEnabled = false;

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        micStyleHandler.updateButton();
                        if (viewModel.isLoggedIn()) {
                            micStyleHandler.buttonEnabled = true;
                        }
                        refreshMicStateButton();
                    }
                }, 5000);
            }

            refreshMicStateButton();
        } else {
            applyMicStyle(viewModel.getMicStyle());
        }
    }

    public void setMicStyle(TypeInfo.ChannelMicStyle micStyle) {
        // A changed non-null style is fully applied; a null or unchanged style only updates the
        // mic button.
        if (micStyle != null && micStyle != this.micStyle) {
            applyMicStyle(micStyle);
            refreshSpeakButton();
        } else {
            resetMicStyle();
        }
    }

    public void setMicUsers(List<TypeInfo.ChannelUserInfo> users) {
        adapter.setItems(users);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TypeInfo.ChannelUserInfo user = adapter.getItem(position);
        // Opens the detail page of the tapped user, found by list position.
        ActivityNavigator.openDetail(getActivity(), user.uid);
    }

    private void resetMicStyle() {
        // Updates only the mic button; the list and tip visibility stay as they are.
        if (micStyleHandler != null) {
            micStyleHandler.updateButton();
            refreshMicStateButton();
        }
    }

    private boolean checkRecordPermission() {
        int hasRecAudio = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        // Returns false whenever the permission is missing, after requesting it with request code
        // 11001; the result arrives asynchronously.
        if (hasRecAudio != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                        11001);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                        11001);
            }
            return false;
        }

        return true;
    }
}
