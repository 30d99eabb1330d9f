/*
 * Runs the bottom control bar of a live room, which holds the tool icons, a chat input bar with an
 * emoticon panel and hot words, the gift panels and a free gift countdown. Taps reach onClick,
 * which switches between the tool row and the input mode, and anything that must leave this view
 * goes out through ClientBottomFunViewListener. The viewModel decides anchor or audience behavior,
 * and it must be set before it is first read, including by the countdown runnable posted 1 second
 * after construction. emotionPanelShown and hotWordsShown hold panel state shared by the click
 * handlers and the nested listeners, and the countdown walks the free gift config's show_array
 * through showArrayIndex.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.bottom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.mobilelive.bean.AnchorReceiverGiftInfo;
import com.yy.a.velrilor.basesdk.mobilelive.bean.GiftPacket;
import com.yy.a.velrilor.basesdk.mobilelive.config.FreeGiftConfig;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift.LiveGiftPanelAnchor;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift.LiveGiftPanelAudience;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.a.velrilor.mobilelive.widget.MobileLiveCountDownView;
import com.yy.a.velrilor.mobilelive.widget.labelView.LabelItem;
import com.yy.a.velrilor.mobilelive.widget.labelView.LabelView;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonFragment;
import com.yy.a.velrilor.widget.input.emoticon.EmoticonGridAdapter;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.MessageTextBinder;

import java.util.List;

/**
 * Also listens for sends from the audience gift panel and for the countdown view's finish,
 * forwarding both to ClientBottomFunViewListener.
 */
public class ClientBottomFunView extends RelativeLayout implements LiveGiftPanelAudience.GiftSendListener, MobileLiveCountDownView.OnCountDownListener {

    private static final String TAG = ClientBottomFunView.class.getSimpleName();

    /**
     * These fields stay null until ButterKnife.bind in the constructor fills them, and the
     * binding's unbind sets them back to null.
     */
    @BindView(R.id.img_chat)
    ImageView imgChat;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.img_beauty_tool)
    ImageView imgBeautyTool;
    @BindView(R.id.img_change_camera_front)
    ImageView imgChangeCameraFront;
    @BindView(R.id.btn_emoticon)
    Button btnEmotion;
    @BindView(R.id.edt_input)
    EditText editText;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.view_ctrl)
    View viewCtrl;
    @BindView(R.id.ll_input)
    View viewInput;
    @BindView(R.id.hot_words_summary)
    LabelView hotWordsSummary;
    @BindView(R.id.btn_hot_words)
    TextView btnHotWords;
    @BindView(R.id.rl_bottom_container)
    RelativeLayout mRlBottomContainer;
    @BindView(R.id.ll_label_view)
    LinearLayout mLlLabelView;
    @BindView(R.id.hot_words_frame)
    FrameLayout mHotWordsFrame;
    @BindView(R.id.view_count_down)
    MobileLiveCountDownView mViewCountDown;

    /**
     * Created on the first toggleEmotionPanel and reused afterwards. hideEmotionPanel can rely on
     * it because emotionPanelShown only turns true once the panel exists.
     */
    private EmoticonFragment emoticonPanel;
    private MessageTextBinder emoticonEditor;
    /**
     * Must be set before the emoticon panel is first shown or hidden, since both run fragment
     * transactions on it.
     */
    private FragmentManager fragmentManager;

    /**
     * May be null; every call through it is skipped in that case.
     */
    private ClientBottomFunViewListener listener;

    /**
     * Read from the viewModel each time the countdown runnable runs, then used by updateCountDown
     * and onCountDownFinish.
     */
    private FreeGiftConfig giftConfig;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    MobileLiveChannelViewModel viewModel;

    /**
     * Besides storing the model, this reveals the anchor-only tools. Click handlers, setShowGift
     * and the countdown runnable all dereference viewModel, so it must be set before any of them
     * run.
     */
    public void setViewModel(MobileLiveChannelViewModel viewModel) {
        this.viewModel = viewModel;
        updateToolVisibility();
    }

    /**
     * True only between showEmotionPanel and hideEmotionPanel.
     */
    boolean emotionPanelShown = false;

    Context context;
    LiveGiftPanelAudience audienceGiftPanel;
    LiveGiftPanelAnchor anchorGiftPanel;

    public ClientBottomFunView(Context context) {
        this(context, null);
    }

    public ClientBottomFunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, binds the fields, builds both gift panels, attaches
     * emoticon rendering and the text watcher to the input, and schedules the countdown.
     */
    public ClientBottomFunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_client_bottom_view, this);
        // Binding must come before the MessageTextBinder is created below, because editText is
        // null until it is bound.
        ButterKnife.bind(this, view);

        audienceGiftPanel = new LiveGiftPanelAudience(this);
        audienceGiftPanel.setSendListener(this);
        anchorGiftPanel = new LiveGiftPanelAnchor(this);
        emoticonEditor = new MessageTextBinder(editText);
        emoticonEditor.setSpanBuilder(new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.MIDDLE)));
        // The emoticon binder watches before textWatcher, so it sees each edit first.
        emoticonEditor.addTextWatcher(textWatcher);

        // The countdown runnable fires 1 second from now and reads viewModel, so setViewModel has
        // to be called within that window.
        scheduleCountDown();
    }

    private void scheduleCountDown() {
        // Posted once; nothing here posts it again after it runs.
        handler.postDelayed(countDownRunnable, 1000);
    }

    public void setListener(ClientBottomFunViewListener listener) {
        this.listener = listener;
    }

    /**
     * Routes the list to the anchor's panel or the audience's gift pack list, depending on the
     * viewModel role.
     */
    public void setShowGift(List<GiftInfo> gifts) {
        if (viewModel.isAnchor()) {
            anchorGiftPanel.setGifts(gifts);
        } else {
            audienceGiftPanel.setGiftPackList(gifts);
        }
    }

    public void setMyPackShowGift(List<GiftInfo> gifts) {
        audienceGiftPanel.setMyPackList(gifts);
    }

    public void stopAudienceGifts() {
        audienceGiftPanel.refreshRedPoint();
    }

    public void setGiftScale(double scale) {
        audienceGiftPanel.setBalance(scale);
    }

    public void setGiftReceive(List<AnchorReceiverGiftInfo> mAnchorGiftInfos) {
        anchorGiftPanel.setReceiverGifts(mAnchorGiftInfos);
    }

    @OnClick({R.id.btn_send, R.id.img_chat, R.id.img_gift, R.id.img_share, R.id.edt_input,
            R.id.btn_emoticon, R.id.img_beauty_tool, R.id.img_change_camera_front, R.id.view_ctrl})
    public void onClick(View v) {
        // view_ctrl is the overlay shown while input or a gift panel is open; tapping it closes
        // them all through hideInputBar.
        switch (v.getId()) {
            case R.id.img_chat:
                onChatClick();
                break;
            case R.id.img_gift:
                onGiftClick();
                break;
            case R.id.img_share:
                onShareClick();
                break;
            case R.id.btn_send:
                onSendClick();
                break;
            case R.id.img_beauty_tool:
                onBeautyClick();
                break;
            case R.id.img_change_camera_front:
                onCameraSwitchClick();
                break;
            case R.id.edt_input:
                onEditTextClick();
                break;
            case R.id.btn_emoticon:
                toggleEmotionPanel();
                break;
            case R.id.view_ctrl:
                hideInputBar();
                break;
        }
    }

    /**
     * Swaps the tool row for the input bar, the label row and the view_ctrl overlay, and sets the
     * mute state to true. hideInputBar reverses each of these steps and sets the mute state back
     * to false.
     */
    private void showInputMode() {
        mRlBottomContainer.setVisibility(GONE);
        viewInput.setVisibility(VISIBLE);
        mLlLabelView.setVisibility(VISIBLE);
        viewCtrl.setVisibility(VISIBLE);
        viewModel.setMuteState(true);
    }

    private void onChatClick() {
        // While not logged in, a tap opens the login page instead of opening the input
        // bar.
        if (!viewModel.isLiveLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else {
            showInputMode();
            editText.setFocusable(true);
            editText.requestFocus();
            // The cast requires the view's context to be an Activity.
            KeyboardUtils.showKeyboard((Activity) getContext(), editText);
        }
    }

    private void onShareClick() {
        if (listener != null) {
            listener.onShare();
        }
    }

    /**
     * Like chat, this sends logged-out users to login. Otherwise it opens the panel for the
     * current role and shows view_ctrl, so a later tap there hides both gift panels; only audience
     * opens are reported to Hiido.
     */
    private void onGiftClick() {
        if (!viewModel.isLiveLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else {
            if (!viewModel.isAnchor()) {
                audienceGiftPanel.show();
                viewCtrl.setVisibility(VISIBLE);
                HiidoReporter.reportEvent("mobilecasting_clickgifticon");
            } else {
                anchorGiftPanel.show();
                viewCtrl.setVisibility(VISIBLE);
            }

            if (listener != null) {
                if (!viewModel.isAnchor()) {
                    listener.showAudienceGiftPanel();
                } else {
                    listener.showAnchorGiftPanel();
                }
            }
        }
    }

    private void setHotWordsVisible(boolean visible) {
        btnHotWords.setSelected(visible);
        if (mHotWordsFrame != null) {
            mHotWordsFrame.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    // Gives the hot words click listener access to the private setter.
    static void updateHotWordsVisible(ClientBottomFunView view, boolean visible) {
        view.setHotWordsVisible(visible);
    }

    /**
     * Empty text shows a toast and sends nothing. Otherwise the text is handed to the listener, if
     * there is one, and the input is cleared either way, which also hides the send button through
     * textWatcher.
     */
    private void onSendClick() {
        String messageText = editText.getText().toString();
        if (CollectionUtils.isEmpty(messageText)) {
            ToastUtil.showShortToast(getContext(), getResources().getString(R.string.channel_send_text_empty));
        } else {
            if (listener != null) {
                listener.sendMessage(messageText);
            }
            editText.setText("");
        }
    }

    /**
     * Hands the word straight to the listener. Unlike onSendClick, it neither checks for empty
     * text nor touches the input.
     */
    public void sendHotWord(String word, String from) {
        if (listener != null) {
            listener.sendMessage(word);
        }
    }

    private void onBeautyClick() {
        if (listener != null) {
            listener.onBeauty();
        }
    }

    /**
     * Only ever shows the two anchor tools; for an audience model their visibility is left as the
     * layout sets it.
     */
    private void updateToolVisibility() {
        if (viewModel.isAnchor()) {
            imgBeautyTool.setVisibility(View.VISIBLE);
            imgChangeCameraFront.setVisibility(View.VISIBLE);
        }
    }

    private void onCameraSwitchClick() {
        if (listener != null) {
            listener.onCameraSwitch();
        }
    }

    private void onEditTextClick() {
        // tapping the input closes an open emoticon panel
        if (emotionPanelShown) {
            hideEmotionPanel();
        }
    }

    /**
     * Hides the keyboard and the hot words first, then either closes the panel and brings the
     * keyboard back, or opens the panel, in both cases after 200 ms.
     */
    protected void toggleEmotionPanel() {
        hideKeyboard();
        if (mHotWordsFrame != null) {
            hotWordsShown = false;
            setHotWordsVisible(hotWordsShown);
        }
        if (emoticonPanel == null) {
            emoticonPanel = createEmoticonPanel();
        }
        // emotionPanelShown changes for the opening path only when the posted runnable runs, so
        // until then a second tap still sees the panel as closed.
        if (emotionPanelShown) {
            hideEmotionPanel();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(((Activity)context), editText);
                }
            }, 200);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmotionPanel();
                }
            }, 200);
        }
    }

    /**
     * The emoticon button switches back to its emoticon icon, and the fragment is removed from the
     * screen.
     */
    private void hideEmotionPanel() {
        if (btnEmotion != null) {
            btnEmotion.setBackgroundResource(R.drawable.icon_emotion);
        }
        fragmentManager.beginTransaction().remove(emoticonPanel).commit();
        emotionPanelShown = false;
    }

    /**
     * Replaces whatever occupies fl_emotion_area with the panel, and the button shows the keyboard
     * icon so a second tap reads as returning to typing.
     */
    private void showEmotionPanel() {
        if (btnEmotion != null) {
            btnEmotion.setBackgroundResource(R.drawable.icon_key);
        }
        fragmentManager.beginTransaction().replace(R.id.fl_emotion_area, emoticonPanel).commit();
        emotionPanelShown = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // editText is rechecked because this run can come after unbind has cleared the
                // field.
                if (editText != null)
                    editText.requestFocus();
            }
        }, 200);
    }

    /**
     * Emoticon taps insert a code at the cursor, and the panel's delete key removes a trailing
     * emoticon or character.
     */
    private EmoticonFragment createEmoticonPanel() {
        EmoticonFragment emoticonPanel = EmoticonFragment.newInstance();
        emoticonPanel.setListener(new EmoticonGridAdapter.OnEmoticonActionListener() {
            @Override
            public void onEmoticonClick(Emoticon.EmoticonItem emoticonItem) {
               insertEmoticon(emoticonItem);
            }

            @Override
            public void onDeleteClick() {
                deleteEmoticonChar();
            }
        });

        return emoticonPanel;
    }

    /**
     * Inserts at the cursor when it lies inside the text and appends otherwise. For example, with
     * "hello" and the cursor at 2 the code goes between "he" and "llo"; with the cursor at 5, or
     * -1 when there is no selection, it is appended.
     */
    protected void insertEmoticon(Emoticon.EmoticonItem emoticon) {
        int cursorPos = editText.getSelectionStart();
        Editable editable = editText.getEditableText();
        if (editable != null) {
            if (cursorPos < 0 || cursorPos >= editable.length()) {
                editable.append(emoticon.getCode());
            } else {
                editable.insert(cursorPos, emoticon.getCode());
            }
        }
    }

    /**
     * Always deletes from the end of the text, whatever the cursor position, and then puts the
     * cursor at the end. For "ab/{xy", the last "/{" is at index 2, so if "/{xy" is an emoticon
     * key the text becomes "ab"; if not, only the last character goes and it becomes "ab/{x".
     */
    protected void deleteEmoticonChar() {
        String text = editText.getText().toString();
        if (CollectionUtils.isEmpty(text)) {
            return;
        }

        String newText;

        // try to delete emotion
        int start = text.lastIndexOf("/{");
        if (start == -1) {
            newText = text.substring(0, text.length() - 1);
        } else {
            String emoticonKey = text.substring(start);
            if (Emoticon.INSTANCE.getEmotions().containsKey(emoticonKey)) {
                newText = text.substring(0, start);
            } else {
                newText = text.substring(0, text.length() - 1);
            }
        }

        editText.setText(newText);
        editText.setSelection(newText.length());
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(((Activity)context), editText);
    }

    /**
     * Restores the tool row and closes everything the input mode may have opened: the gift panels,
     * the hot words, the emoticon panel and the keyboard. It also sets the mute state back to
     * false.
     */
    private void hideInputBar() {
        mRlBottomContainer.setVisibility(VISIBLE);
        viewInput.setVisibility(GONE);
        mLlLabelView.setVisibility(GONE);
        viewCtrl.setVisibility(GONE);
        audienceGiftPanel.hide();
        anchorGiftPanel.hide();
        if (mHotWordsFrame != null) {
            hotWordsShown = false;
            setHotWordsVisible(hotWordsShown);
        }
        if (emotionPanelShown) {
            hideEmotionPanel();
        }
        viewModel.setMuteState(false);
        KeyboardUtils.hideKeyboard(((Activity)context), editText);
    }

    /**
     * Focus is requested 100 ms later, while an open emoticon panel is closed at once.
     */
    public void requestInputFocus() {
        if (editText != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                }
            }, 100);
        }
        if (emotionPanelShown) {
            hideEmotionPanel();
        }
    }

    public void clearInputFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
    }

    /**
     * Returns true only when the input bar was visible and has now been hidden.
     */
    public boolean hideInputIfShown() {
        if (viewInput.getVisibility() == VISIBLE) {
            hideInputBar();
            return true;
        }
        return false;
    }

    /**
     * Caps the input at 100 characters. A paste that makes it 105 long keeps the first 100, moves
     * the cursor to the end and shows a toast. If the setText re-enters this check, the
     * 100-character text passes unchanged.
     */
    private void checkTextLength(String text) {
        if (CollectionUtils.isEmpty(text)) {
            return;
        }

        int length = text.length();
        if (length > 100) {
            editText.setText(text.substring(0, 100));
            editText.setSelection(editText.getEditableText().toString().length());
            ToastUtil.showShortToastRes(context, R.string.channel_send_text_to_long);
        }
    }

    /**
     * Toggled by HotWordsButtonClickListener, and reset to false whenever the emoticon panel is
     * toggled or the input bar hides.
     */
    boolean hotWordsShown = false;

    @Override
    public void onGiftSend(int id, int count) {
        if (listener != null) {
            listener.onGiftSend(id, count);
        }
    }

    /**
     * After each edit, the send button is shown only while there is text, and then the length cap
     * is applied.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (CollectionUtils.isEmpty(s.toString())) {
                btnSend.setVisibility(GONE);
            } else {
                btnSend.setVisibility(VISIBLE);
            }
            checkTextLength(s.toString());
        }
    };

    /**
     * Callbacks this bar raises toward its host; only the ones that don't act on this view alone
     * go through here.
     */
    public interface ClientBottomFunViewListener {
        void onGiftSend(int giftId, int giftCount);
        void sendGiftPacket(GiftPacket packet);
        void sendMessage(String messageText);
        void showAudienceGiftPanel();

        void showAnchorGiftPanel();

        void onCameraSwitch();

        void onBeauty();

        void onShare();
    }

    /**
     * A no-argument Handler runs its posts on the thread that created this view.
     * onDetachedFromWindow and cancelCountDown remove only countDownRunnable, not the panel and
     * focus runnables.
     */
    Handler handler = new Handler();

    // shows the free gift countdown to the audience and hides it for the anchor
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!viewModel.isAnchor()) {
                mViewCountDown.setVisibility(VISIBLE);
                mViewCountDown.setCountDownListener(ClientBottomFunView.this);
                // The config is read again on each run, so the icon and stages follow whatever the
                // viewModel holds at that moment.
                giftConfig = viewModel.getFreeGiftConfig();
                if (giftConfig != null && giftConfig.getIcon_url() != null) {
                    mViewCountDown.setIvFreeGift(giftConfig.getIcon_url());
                }
                updateCountDown();
            } else {
                mViewCountDown.setVisibility(GONE);
            }
        }
    };
    /**
     * Index of the current show_array stage; onCountDownFinish advances it.
     */
    private int showArrayIndex;

    /**
     * Starts the countdown for the current stage, or hides the view once the stages run out. With
     * a two-entry show_array, index 0 uses entry 0's count_down_time; after two finishes the index
     * is 2 and the view is hidden.
     */
    public void updateCountDown() {
        if (giftConfig != null && giftConfig.getShow_array() != null && giftConfig.getShow_array().size() > showArrayIndex) {
            mViewCountDown.startCountDown(giftConfig.getShow_array().get(showArrayIndex).getCount_down_time());
        } else {
            mViewCountDown.setVisibility(GONE);
        }
    }

    @Override
    public void onCountDownFinish() {
        if (listener != null) {
            if (giftConfig != null && giftConfig.getShow_array().size() > showArrayIndex) {
                GiftPacket giftPacket = new GiftPacket.GiftPacketBuilder()
                        .iconUrl(giftConfig.getIcon_url())
                        .packetId(giftConfig.getPacket_id())
                        .showCount(giftConfig.getShow_array().get(showArrayIndex).getShow_count())
                        .showTime(giftConfig.getShow_time())
                        .build();
                listener.sendGiftPacket(giftPacket);
            }
        }
        showArrayIndex += 1;
    }

    /**
     * Removes the pending first run, stops any running countdown and hides its view.
     */
    public void cancelCountDown() {
        handler.removeCallbacks(countDownRunnable);
        mViewCountDown.cancelCountDown();
        mViewCountDown.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes only the pending countdown runnable; a countdown already running in
        // mViewCountDown is left to that view.
        super.onDetachedFromWindow();
        handler.removeCallbacks(countDownRunnable);
    }

    /**
     * Sends the tapped label's text as a hot word with source "1".
     */
    static class HotWordLabelClickListener implements LabelView.LabelClickListener {
        final ClientBottomFunView owner;

        HotWordLabelClickListener(ClientBottomFunView owner) {
            this.owner = owner;
        }

        @Override
        public void onLabelClick(LabelItem item, int number) {
            this.owner.sendHotWord(item.text, "1");
        }
    }

    /**
     * Toggles the hot words area. Opening it raises the keyboard; closing it lowers the keyboard
     * only when the emoticon panel is not taking its place.
     */
    static class HotWordsButtonClickListener implements View.OnClickListener {
        final ClientBottomFunView owner;

        HotWordsButtonClickListener(ClientBottomFunView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            boolean toggled = true;
            ClientBottomFunView clientBottomFunView = this.owner;
            if (this.owner.hotWordsShown) {
                toggled = false;
            }
            clientBottomFunView.hotWordsShown = toggled;
            if (this.owner.hotWordsShown) {
                KeyboardUtils.showKeyboard(this.owner.getContext(), this.owner.editText);
            } else if (!this.owner.emotionPanelShown) {
                KeyboardUtils.hideKeyboard(this.owner.getContext(), this.owner.editText);
            }
            ClientBottomFunView.updateHotWordsVisible(this.owner, this.owner.hotWordsShown);
        }
    }
}
