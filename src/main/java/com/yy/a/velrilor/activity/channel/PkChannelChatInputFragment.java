/*
 * Runs the chat input bar of a PK channel room. It swaps between a gift bar and a send button
 * depending on whether the input is empty, and wraps outgoing text in a message that carries medal
 * extras built from the user's PK privileges. bindViews finds the views, creates the gift fragment
 * and the rules dialog, registers this fragment as the PK manager's listener and asks for fresh PK
 * data. The PK callbacks then fill the rules dialog and decide whether the punish icon shows a red
 * dot, using a version code and a seen flag kept in the default SharedPreferences. onDestroy
 * clears the listener again.
 */
package com.yy.a.velrilor.activity.channel;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.PkDataManager;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.app.velrilor.basesdk.pk.bean.UserPrivilege;
import com.yy.a.velrilor.basesdk.pk.bean.message.ExtraXmlBuilder;
import com.yy.a.velrilor.basesdk.pk.bean.message.MessageExtra;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.channel.pk.PkGiftFragmentV2;
import com.yy.a.velrilor.channel.channelpk.pktext.PkTextDialog;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonFragment;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonGridAdapter;
import com.yy.a.velrilor.widget.input.emoticon.PkEmoticonFragment;
import com.yy.app.velrilor.widget.input.ChatInputFragment;
import com.yy.a.widget.ToastUtil;
import com.yy.a.widget.emoticon.EmoticonManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PkChannelChatInputFragment extends ChatInputFragment implements
        ChannelCallback.SendTextReject,
        PkCallback.PKPunishMenu,
        PkCallback.PkDataChanged,
        PkDataManager.Listener {

    /**
     * Format arguments in order: an integer id, the same integer for the icon id, the image URL,
     * then the message text.
     */
    public static final String messageTemplate = "<?xml version='1.0'?><msg>" +
            "<extra id=\"vippk_1_%d_pid\">" +
            "<img data=\"vippk_1_%d_pid_icon\" url=\"%s\" priority=\"0\" pos=\"102\"/>" +
            "</extra>" +
            "<txt data=\"%s\" />" +
            "</msg>";

    /**
     * Values accepted by switchPanel: MODE_PK shows the gift bar and hides the send button,
     * MODE_CHAT does the reverse, and any other value changes nothing.
     */
    private static final int MODE_PK = 0;
    private static final int MODE_CHAT = 1;

    private View chatBarView;

    private View pkBarView;
    private View giftBarView;
    private ImageView punishIconView;
    private ImageView punishRedDotView;
    private View pkEntryView;
    private View giftEntryView;

    private PkGiftFragmentV2 giftFragment;
    private PkTextDialog introduceDialog;
    private PkEmoticonFragment emoticonFragment;
    private View sendButton;
    private Button chatButton;
    /**
     * Preference keys shared by checkVersionUpdate and the punish-icon click, both read from the
     * activity's default SharedPreferences.
     */
    public static String versionCodeKey = "version code";
    public static String updateSeenKey = "is update seen";
    /**
     * Results of the last checkVersionUpdate call, read afterwards by onGetPlayTabContent;
     * updateSeen is refreshed only on calls where the version did not rise, so otherwise it keeps
     * its earlier value.
     */
    private boolean versionChanged = false;
    private boolean updateSeen = false;

    /**
     * Its isRestricted result decides whether the PK entry is shown, checked in bindViews and
     * again on every resume.
     */
    @InjectBean
    UserSession userModel = new UserSession();

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        sendButton = root.findViewById(R.id.btn_send);
        // The gift fragment and the dialog are created before the views below are looked up, and
        // initIntroduceDialog already asks the PK manager for data at this point.
        createGiftFragment();
        initIntroduceDialog();

        chatBarView = root.findViewById(R.id.chat_bar);

        pkBarView = root.findViewById(R.id.pk_bar);
        giftBarView = root.findViewById(R.id.gift_bar_container);

        // Every edit re-evaluates the gift-bar or send-button mode through onInputChanged.
        addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(s);
            }
        });

        chatButton = (Button) root.findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(this);

        punishIconView = (ImageView) root.findViewById(R.id.iv_punish);
        punishIconView.setOnClickListener(this);

        punishRedDotView = (ImageView) root.findViewById(R.id.iv_red_dot);

        pkEntryView = root.findViewById(R.id.pk);
        // The click only runs the login check and ignores its result.
        pkEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LoginGuard.checkLogin(getActivity());
            }
        });

        giftEntryView = root.findViewById(R.id.gift);
        giftEntryView.setOnClickListener(this);
        updatePkEntryVisibility();
        // Runs last because switchPanel needs sendButton and giftBarView, which are only found
        // above.
        bindEditableText();
    }

    @Override
    protected EmoticonFragment createEmoticonFragment() {
        // Emoticon clicks look up the full emoticon by its code in EmoticonManager; the panel's
        // own send button goes through sendMessage, so it also closes the input panel. The
        // fragment is kept so onInputChanged can pass text changes to it.
        PkEmoticonFragment fragment = PkEmoticonFragment.createPkInstance();
        fragment.setListener(new EmoticonGridAdapter.OnEmoticonActionListener() {
            @Override
            public void onEmoticonClick(Emoticon.EmoticonItem emoticon) {
                insertEmoticon(EmoticonManager.INSTANCE.getEmoticons().get(emoticon.getCode()));
            }

            @Override
            public void onDeleteClick() {
                deleteLastEmoticon();
            }
        });
        fragment.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        emoticonFragment = fragment;
        return fragment;
    }

    /**
     * The first call builds the dialog at 95% of the screen width and 50% of the height (a 1080 px
     * wide screen gives 1026 px), not cancelable; later calls only dismiss the dialog manager's
     * current dialog if this one is showing. Both paths re-register the listener and request data.
     */
    private void initIntroduceDialog() {
        if (introduceDialog == null) {
            introduceDialog = new PkTextDialog();
            introduceDialog.setWidth((int) (DisplayUtils.getScreenWidth(getActivity()) * 0.95f));
            introduceDialog.setHeight((int) (DisplayUtils.getScreenHeight(getActivity()) * 0.5f));
            introduceDialog.setCancelable2(false);
        } else if (introduceDialog.isShown()) {
            AppModel.INSTANCE.getDialogManager().dismissCurrent();
        }
        AppModel.INSTANCE.getPkManager().setListener(this);
        showCurrentPanel();
    }

    /**
     * Only asks the PK manager to refresh; the dialog text is set later by onPkPunishMenu and
     * onGetPlayTabContent.
     */
    public void showCurrentPanel() {
        AppModel.INSTANCE.getPkManager().refreshPkData();
        AppModel.INSTANCE.getPkManager().refreshPkState();
    }

    private void createGiftFragment() {
        giftFragment = new PkGiftFragmentV2();
    }

    /**
     * Returns the gift fragment created in bindViews, or null before bindViews has run.
     */
    public PkGiftFragmentV2 onEditTextClicked() {
        return giftFragment;
    }

    /**
     * Calls onInputClosed directly after closing the panel, so the chat bar is restored and,
     * unless the panel is open, the mode is recomputed.
     */
    public void setPkMode(boolean isPk) {
        setPanelOpen(isPk);
        hideKeyboard();
        closeInputPanel();
        onInputClosed();
    }

    private void bindEditableText() {
        onInputChanged(richTextEditor.getEditText().getEditableText());
    }

    /**
     * Empty input selects MODE_PK and any text selects MODE_CHAT; emoticonFragment stays null
     * until createEmoticonFragment has run.
     */
    private void onInputChanged(Editable editable) {
        switchPanel(isInputEmpty() ? MODE_PK : MODE_CHAT);
        if (emoticonFragment != null) {
            emoticonFragment.onTextChanged(editable);
        }
    }

    /**
     * Exactly one of the chat bar and the PK bar is visible after this call.
     */
    public void setChatBarVisible(boolean visible) {
        chatBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        pkBarView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void showPkBar() {
        chatBarView.setVisibility(View.GONE);
        pkBarView.setVisibility(View.VISIBLE);
    }

    private void showChatBar() {
        chatBarView.setVisibility(View.VISIBLE);
        pkBarView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the gift, chat and punish ids reach handleClick; other ids are left to
        // super.onClick.
        switch (v.getId()) {
            case R.id.gift:
            case R.id.btn_chat:
            case R.id.iv_punish:
                handleClick(v.getId());
        }
    }

    private void handleClick(int vId) {
        // The dialog is shown even while its content is empty, after a refresh has been requested.
        // Hiding the red dot also stores the seen flag as true, so a later checkVersionUpdate with
        // the same version returns false.
        if (vId == R.id.iv_punish) {
            AppModel.INSTANCE.getStatsReporter().report("room_clickpunishicon");
            if (introduceDialog.isContentEmpty()) {
                showCurrentPanel();
            }
            AppModel.INSTANCE.getDialogManager().show(introduceDialog);
            if (punishRedDotView.getVisibility() == View.VISIBLE) {
                punishRedDotView.setVisibility(View.INVISIBLE);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                sharedPreferences.edit().putBoolean(updateSeenKey, true).apply();
            }
        } else if (vId == R.id.gift) {
            // The gift panel opens and the event is reported only when checkLogin returns false.
            if (!LoginGuard.checkLogin(getActivity())) {
                AppModel.INSTANCE.getStatsReporter().report("room_clicksendgifticon");
                NotificationCenter.INSTANCE.getObserver(PkCallback.PkExtraPanelOption.class).onGiftPanel(true);
            }
        } else if (vId == R.id.btn_chat) {
            // The chat button shows the PK bar rather than the chat bar, then schedules a panel
            // refresh.
            AppModel.INSTANCE.getStatsReporter().report("room_clickchaticon");
            showPkBar();
            schedulePanelRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePkEntryVisibility();
    }

    /**
     * Restricted users get the PK entry gone and not clickable; unrestricted users get it back, so
     * a change in restriction takes effect on the next resume.
     */
    private void updatePkEntryVisibility() {
        if (userModel.isRestricted()) {
            pkEntryView.setVisibility(View.GONE);
            pkEntryView.setClickable(false);
        } else {
            pkEntryView.setVisibility(View.VISIBLE);
            pkEntryView.setClickable(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pk_channel_chat_input_fragment;
    }

    @Override
    protected void sendMessage() {
        // Closing the input panel afterwards also covers sends started from the emoticon panel.
        super.sendMessage();
        closeInputPanel();
    }

    /**
     * The built message is checked (blank) and sent trimmed; the channel counts its emoticons and
     * tells a guest-limit refusal to onSendTextReject. Returns false when a check message was shown.
     */
    @Override
    public boolean sendText(String text) {
        // checkText returns null when the message may be sent and otherwise the text to show; the
        // check runs on the full wrapped message, not on the raw input.
        String message = buildPkMessage(text);

        boolean canSend = true;
        String msg = AppModel.INSTANCE.getChannelManager().checkText(message);
        if (msg != null) {
            ToastUtil.show(getActivity(), msg);
            canSend = false;
        } else {
            AppModel.INSTANCE.getChannelManager().sendText(message.trim());
        }
        return canSend;
    }

    protected int getOpenEmoticonIcon() {
        return R.drawable.ic_pk_emoticon;
    }

    protected int getClosedEmoticonIcon() {
        return R.drawable.ic_pk_keyboard;
    }

    @Override
    public void onSendTextReject(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    @Override
    public void onInputOpened() {
        // The PK bar is shown while the keyboard or panel is open, and the mode is recomputed from
        // the current input.
        super.onInputOpened();
        showPkBar();
        switchPanel(isInputEmpty() ? MODE_PK : MODE_CHAT);
    }

    @Override
    public void onInputClosed() {
        super.onInputClosed();
        showChatBar();
        // The mode is recomputed only while no panel is open.
        if (!isPanelOpen()) {
            switchPanel(isInputEmpty() ? MODE_PK : MODE_CHAT);
        }
    }

    public void switchPanel(int type) {
        switch (type) {
            case MODE_PK:
                giftBarView.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                break;

            case MODE_CHAT:
                giftBarView.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onSubChannelSwitched(TypeInfo.SubChannelChangedResult result, long subSid) {
        // Clears the typed text before the gift fragment learns about the new subchannel.
        setInputText("");
        if (giftFragment != null) {
            giftFragment.onSubChannelChanged(result, subSid);
        }
    }

    public Object handleInputOpened() {
        // No null check, so this must not be called before bindViews has created the gift
        // fragment.
        return giftFragment.buildGiftPanelState();
    }

    public void setGiftVisible(boolean visible) {
        if (giftFragment != null) {
            // The flag is inverted: visible true means gift sending is enabled.
            giftFragment.setGiftSendDisabled(!visible);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.debug(this, "pk channel input fragment ondestroy");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment as the PK manager's listener, matching the registration in
        // initIntroduceDialog.
        AppModel.INSTANCE.getPkManager().setListener(null);
    }

    @Override
    public void onPkPunishMenu(String rule) {
        String content = rule;
        // An empty rule is replaced by the localized "failed to get rules" string before it
        // reaches the dialog.
        if (content.equals("")) {
            content = getResources().getString(R.string.get_pk_rules_failed);
        }
        introduceDialog.setPunishmentText(content);
    }

    @Override
    public void onGetPlayTabContent(int versionCode, String googleContent, String otherContents) {
        // The red dot is only turned on here, never off; it is hidden only by a click on the
        // punish icon. The third argument repeats the same condition, using the fields that
        // checkVersionUpdate has just set.
        if (checkVersionUpdate(versionCode)) {
            punishRedDotView.setVisibility(View.VISIBLE);
        }
        introduceDialog.setContent(googleContent, otherContents, versionChanged || !updateSeen);
    }

    public boolean checkVersionUpdate(final int versionCode) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing entry reads as -1, so the first call with any version code of 0 or more counts
        // as a rise. Example: stored 3 and versionCode 4 stores 4, resets the seen flag to false
        // and returns true; another call with 4 returns true until the punish icon is clicked,
        // then false. A lower code counts as no rise.
        int oldVersionCode = sharedPreferences.getInt(versionCodeKey, -1);
        if (versionCode > oldVersionCode) {
            sharedPreferences.edit().putInt(versionCodeKey, versionCode).apply();
            sharedPreferences.edit().putBoolean(updateSeenKey, false).apply();
            versionChanged = true;
        } else {
            // updateSeen is read only when the version did not rise, and versionChanged is reset
            // here, so the result then follows the stored seen flag.
            versionChanged = false;
            updateSeen = sharedPreferences.getBoolean(updateSeenKey, false);
        }
        return versionChanged || !updateSeen;
    }

    /**
     * Wraps the typed text in a message that carries one medal per PK privilege with medal info,
     * plus the noble badge (as the main PK room's input). Privileges are sorted in place on the
     * user's list, so medal order follows their natural ordering.
     */
    private String buildPkMessage(final String mesg) {
        // Each medal comes from the manager's medal lookup for the privilege's type and effect id;
        // privileges without medal info add nothing.
        PkUser state = AppModel.INSTANCE.getPkManager().getMyTeamInfo();

        // one medal for each PK privilege that has medal info
        List<MessageExtra> tags = new ArrayList<>();
        List<UserPrivilege> slots = state.privileges;
        if (!CollectionUtils.isEmpty(slots)) {
            Collections.sort(slots);
            for (int i = 0; i < slots.size(); i++) {
                UserPrivilege slot = slots.get(i);
                MedalInfo entry = AppModel.INSTANCE.getPkManager().getMedal((int) slot.type, (int) slot.effectId);
                if (entry != null) {
                    MessageExtra.ExtraImg medal = new MessageExtra.ExtraImg();
                    medal.setPosition(0);
                    // The priority uses the sorted index, skipped privileges included: medals at
                    // indices 0 and 2 get priorities 100 and 102.
                    medal.setPriority(i + 100);
                    medal.setUrl(entry.getMedalIcon());
                    // Each medal is wrapped in its own MessageExtra, all with the same extra id.
                    tags.add(new MessageExtra("yypk_common_android", Arrays.asList(medal)));
                }
            }
        }

        // extra medal for the noble badge while fewer than three medals are attached
        if (tags.size() < 3 && state.nobleLevel.getValue() > 0) {
            MessageExtra.ExtraImg medal = new MessageExtra.ExtraImg();
            medal.setPosition(0);
            // Offset by 1000 so it cannot overlap slot ids unless there are 900 or more slots;
            // noble level 100 gives id 1100.
            medal.setPriority(state.nobleLevel.getValue() + 1000);
            medal.setUrl(state.getBadgeUrl());
            tags.add(new MessageExtra("yypk_common_android", Arrays.asList(medal)));
        }

        // The builder combines the collected extras and the raw text into the message that
        // sendText checks and sends.
        return ExtraXmlBuilder.buildExtraXml(tags, mesg);
    }

    public PkGiftFragmentV2.GiftTarget handleInputClosed() {
        // Null when the gift fragment has not been created.
        return giftFragment != null ? giftFragment.getSelectedTarget() : null;
    }

    @Override
    public void onPkUserChanged() {
        // Forwards PK user changes to the gift fragment, if it exists.
        if (giftFragment != null) {
            giftFragment.onPkUserChanged();
        }
    }
}
