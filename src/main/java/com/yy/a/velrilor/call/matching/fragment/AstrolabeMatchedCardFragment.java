/*
 * Drives a card that slides in over the host activity and shows one voice match or call, following
 * the call state held in an activity-scoped CallViewModel2. View-model live data feed the card:
 * state changes pick which buttons, partner details and status tips are shown, session and timing
 * updates refresh the countdown and call-time text, and channel results lead on to the sub-channel
 * join and then to turning audio on. When talking starts, the card joins the session's channel,
 * and once that succeeds it joins the sub-channel and unmutes. Hiding runs once through an atomic
 * flag: it stops media, slides the card down, and then either removes the fragment or leaves the
 * activity, depending on fromType. currentUserId, the partner bound last, is shared by add-friend,
 * blacklist and report actions, so those act on whoever is shown at click time.
 */
package com.yy.a.velrilor.call.matching.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.velrilor.utils.LoginHelper;
import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.call.bean.StarInfo;
import com.yy.a.velrilor.basesdk.call.bean.TruthOrDareWordList;
import com.yy.app.velrilor.basesdk.call.model.CallDetail;
import com.yy.app.velrilor.basesdk.call.model.CallSession;
import com.yy.app.velrilor.basesdk.call.model.CallStateChange;
import com.yy.app.velrilor.basesdk.call.model.CallTimestamps;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.call.constellation.ConstellationIcons;
import com.yy.a.velrilor.call.matching.AstrolabeMatchingActivity;
import com.yy.a.velrilor.call.viewmodel.CallViewModel2;
import com.yy.a.velrilor.call.widget.CallCountDownView;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.svga.loader.SvgaLoader;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.FlagProvider;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.TimeUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.ActionSheetDialog2;
import com.yy.a.velrilor.widget.TextSwitcherView;
import com.yy.yylivekit.YLKEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AstrolabeMatchedCardFragment extends BaseFragment<CallViewModel2> {
    /**
     * Read from the "key_from_type" argument, defaulting to 0. After hiding, 0 removes this
     * fragment, 1 opens the main page or finishes the activity, and 2 finishes the activity; any
     * other value does nothing more. It also picks the calling tip, and any value other than 0
     * reports an event when a CALLING call is hung up.
     */
    int fromType = 0;

    /**
     * Kept so a running slide-in can be cancelled before a restart and in onDestroyView.
     */
    private AnimatorSet showAnimator;

    /**
     * Kept so a running slide-out can be cancelled before a new one starts and in onDestroyView.
     */
    private AnimatorSet hideAnimator;

    @BindView(R.id.iv_sex_mark)
    ImageView ivSexMark;

    @BindView(R.id.v_talking_hover)
    View talkingHover;
    @BindView(R.id.button_1)
    ImageView button1;

    @BindView(R.id.button_2)
    CallCountDownView button2;
    @BindView(R.id.iv_button_voice_control)
    ImageButton ivButtonVoiceControl;

    @BindView(R.id.iv_button_hangup_phone)
    ImageView ivButtonHangupPhone;

    @BindView(R.id.iv_button_mic_control)
    ImageButton ivButtonMicControl;

    @BindView(R.id.tv_button_voice_control_tips)
    TextView buttonVoiceControlTips;

    @BindView(R.id.tv_button_hangup_phone_tips)
    TextView buttonHangupPhoneTips;

    @BindView(R.id.tv_button_mic_control_tips)
    TextView buttonMicControlTips;

    @BindView(R.id.rl_user_sex_container)
    RelativeLayout rlUserSexContainer;
    @BindView(R.id.card_bg)
    View cardBg;

    @BindView(R.id.svga_matched)
    SVGAImageView svgaMatched;

    @BindView(R.id.iv_user_portrait)
    ImageView ivUserPortrait;

    @BindView(R.id.iv_button_add_friend)
    ImageView ivButtonAddFriend;

    @BindView(R.id.tv_button_next)
    TextView tvButtonNext;

    @BindView(R.id.tv_truth_word)
    TextView tvTruthWord;

    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;

    @BindView(R.id.tv_user_sex)
    TextView tvUserSex;

    @BindView(R.id.tv_match_status_tips)
    TextSwitcherView tvMatchStatusTips;

    @BindView(R.id.cl_astrolabe_truth_or_dare_area)
    View truthOrDareArea;

    @BindView(R.id.iv_truth_arrow)
    View ivTruthArrow;

    @BindView(R.id.cl_card_main_container)
    ConstraintLayout clCardMainContainer;

    @BindView(R.id.cl_root_container)
    ConstraintLayout clRoot;

    /**
     * Rebuilt on every showMoreMenu call and dismissed in onDestroyView.
     */
    ActionSheetDialog2 actionSheet;

    /**
     * Built once on first use and reused, so its items and listener come from that first build.
     */
    ActionSheetDialog2 reportActionSheet;

    /**
     * Shared by the blacklist and report confirmations: whichever runs first creates it, and the
     * other reuses it.
     */
    CommonDialog confirmDialog;
    /**
     * Keyed by the decimal string of currentUserId. A value of 0 or no entry means not
     * blacklisted, and 1 means blacklisted.
     */
    PreferenceStore blackListStore;

    SvgaLoader svgaHelper;
    /**
     * Set invisible in onCreateView and made visible only when the slide-in starts, so the card is
     * never seen at its resting place before animating.
     */
    private View rootView;

    private Unbinder unbinder;

    /**
     * The state last handled by onCallStateChanged. The show*State methods read it to decide which
     * side of the session is the local user, so it must be set before they run.
     */
    CallState callState = CallState.IDLE;

    /**
     * Set by hideCard through compareAndSet so that only one slide-out runs. Only the fromType 0
     * path of onCardHidden clears it; the other paths leave the activity. While it is true, an
     * IDLE event neither toasts nor hides again.
     */
    AtomicBoolean hideInProgress = new AtomicBoolean(false);

    /**
     * Id of the partner bound last, with 0 meaning none. bindUserInfo skips an id equal to this
     * one, so repeated session updates don't reload the avatar or replay the match effect.
     */
    long currentUserId = 0;
    String nickName = "";
    String avatarUrl = "";
    long channelId = -1;
    /**
     * Set only when onCallRoomInfo asks to join a channel. With fromType 1, a positive value here
     * makes onCardHidden open the main page instead of finishing.
     */
    long joinedChannelId = -1;

    /**
     * Starts false. The mic button sets it to true and mutes, then back to false and unmutes.
     * resetMuteState forces it to false.
     */
    AtomicBoolean speakerOn = new AtomicBoolean(false);
    /**
     * Starts false. It becomes true when the voice button sets volume to 0 and false when volume
     * goes back to 100. resetMuteState forces it to false.
     */
    AtomicBoolean voiceOff = new AtomicBoolean(false);

    /**
     * The only factory. It stores from under "key_from_type", which onCreateView reads back.
     */
    public static AstrolabeMatchedCardFragment newInstance(int from) {
        AstrolabeMatchedCardFragment fragment = new AstrolabeMatchedCardFragment();
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putInt("key_from_type", from);
        fragment.setArguments(fragmentArguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so the activity and this card share one view model and its
        // live data. This needs the fragment to be attached.
        viewModel = ViewModelProviders.of(getActivity()).get(CallViewModel2.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_astrolabe_matched_card, container, false);
        // Binds the @BindView fields and @OnClick handler. The Unbinder is released in
        // onDestroyView, after which the bound fields can no longer be used.
        unbinder = ButterKnife.bind(this, rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromType = arguments.getInt("key_from_type", 0);
        }

        // Records the channel already connected when the view is created, if there is one.
        if (viewModel.isChannelConnected()){
            channelId = viewModel.getChannelUid();
        }
        // Must run before observers and animations: it creates svgaHelper and sets the truth-area
        // tag, which the click handler casts and unboxes.
        initViews();
        // Hidden until the slide-in starts. The slide-in is deferred 100 ms and made visible from
        // its onAnimationStart.
        rootView.setVisibility(View.INVISIBLE);
        clCardMainContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                startShowAnimation();
            }
        }, 100);
        observeViewModel();
        // Prefetches the call config, logging only the outcome. nextTruthWord calls
        // fetchCallConfig again for each word it shows.
        viewModel.fetchCallConfig(new SimpleCallback<TruthOrDareWordList>() {
            @Override
            public void onSuccess(TruthOrDareWordList result) {
                Logger.info("AstrolabeMatchedCardFragment", "onCreateView queryTruthOrDareWordList success");
            }

            @Override
            public void onFailure(String msg) {
                Logger.info("AstrolabeMatchedCardFragment", "onCreateView queryTruthOrDareWordList fail reason = %s", msg);
            }
        });
        return rootView;
    }

    @Override
    public boolean isPaused() {
        // Always reports paused, whatever the real lifecycle state.
        return true;
    }

    @Override
    public void onDestroyView() {
        // Cancels the slide animations before the views are unbound below.
        cancelShowAnimation();
        cancelHideAnimation();
        // Clears the bound partner so that a later bind of the same id is not skipped.
        currentUserId = 0L;
        viewModel.stopSync();
        // Stops media, releases channel audio if connected, and mutes, so no call audio keeps
        // running once the card's view is gone.
        resetCallState();
        unbinder.unbind();
        // Each dialog is dismissed and dropped so none stays on screen or keeps this fragment
        // after the view is destroyed.
        if (confirmDialog != null){
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (actionSheet != null){
            actionSheet.dismissSheet();
            actionSheet = null;
        }
        if (reportActionSheet != null){
            reportActionSheet.dismissSheet();
            reportActionSheet = null;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.button_1, R.id.button_2, R.id.iv_button_voice_control, R.id.iv_button_hangup_phone,
            R.id.iv_button_mic_control, R.id.tv_button_next, R.id.iv_button_add_friend, R.id.cl_astrolabe_truth_or_dare_area, R.id.toolbar_astrolabe, R.id.v_talking_hover})
    public void onViewClicked(View view) {
        // One handler for all bound clicks. Button 1, button 2, voice, mic and next are delegated.
        // Hang-up goes straight to the view model, and the hover click is only logged.
        switch (view.getId()) {
            case R.id.button_1:
                onButton1Click();
                break;
            case R.id.button_2:
                onButton2Click();
                break;
            case R.id.iv_button_voice_control:
                onVoiceControlClick();
                break;
            case R.id.iv_button_hangup_phone:
                viewModel.hangUp();
                break;
            case R.id.iv_button_mic_control:
                onMicControlClick();
                break;
            case R.id.tv_button_next:
                nextTruthWord();
                break;
            case R.id.iv_button_add_friend:
                // Opens add-contact only when a partner is bound (id not 0) and the view model
                // does not report that user as blocked.
                if (currentUserId != 0 && !viewModel.isUserBlocked(currentUserId)) {
                    ActivityNavigator.openAddContact(getActivity(), currentUserId);
                }
                break;
            case R.id.cl_astrolabe_truth_or_dare_area:
                // The tag is stored as a Boolean in initViews, so the cast never sees null. Once
                // the game has started, taps on the area do nothing, and new words come from the
                // next button.
                if (!(boolean)truthOrDareArea.getTag(R.id.truth_game_is_start)){
                    startTruthGame();
                }
                break;
            case R.id.toolbar_astrolabe:
                showMoreMenu();
                break;
            case R.id.v_talking_hover:
                Logger.info("AstrolabeMatchedCardFragment","talking_hover_click");
                break;
        }

    }

    /**
     * Turns audio back on only if the granted list contains RECORD_AUDIO, the call is TALKING and
     * media is ready. A null or empty list, or any other state, changes nothing.
     */
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (!CollectionUtils.isEmpty(perms)) {
            if (perms.contains("android.permission.RECORD_AUDIO") && viewModel.getCallState() == CallState.TALKING
                    && viewModel.isMediaReady()) {
                resetMuteState();
            }
        }
    }

    /**
     * Does nothing unless the view is bound, the fragment is attached and the call is TALKING, so
     * the hover can't show in other states.
     */
    public void setTalkingHoverVisible(boolean visible){
        if (talkingHover != null && getActivity() != null){
            if (viewModel.getCallState() == CallState.TALKING) {
                talkingHover.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Registers six observers against the view lifecycle, so they stop when the view is destroyed.
     * Each one casts the raw value and drops nulls before delegating.
     */
    private void observeViewModel() {
        viewModel.getCallStatusEvents().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object callStateChange) {
                onCallStateEvent((CallStateChange) callStateChange);
            }

            private void onCallStateEvent(@Nullable CallStateChange event) {
                if (event != null) {
                    AstrolabeMatchedCardFragment.this.onCallStateEvent(event);
                }
            }
        });

        viewModel.getChannelEvents().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object channelEvent) {
                onJoinChannelResult((ChannelEvent) channelEvent);
            }

            private void onJoinChannelResult(@Nullable ChannelEvent event) {
                // Channel results are ignored unless the view model reports a connected channel.
                if (event != null && viewModel.isChannelConnected()) {
                    Logger.info("AstrolabeMatchedCardFragment", "joinChannel result: errorCode = %d", event.errorCode);
                    // Only success together with code 200 counts as joined. App ids are then set
                    // on YLKEngine before the sub-channel join is requested. Any other result
                    // shows a message mapped from the code, releases channel audio, and hangs up
                    // if the call was TALKING.
                    if (event.success && event.errorCode == 200){
                        YLKEngine.setAppIds(FlagProvider.getFlagValue(), 22045);
                        tryJoinSubChannel();
                    }else {
                        // 加入频道失败，提示失败原因
                        Toast.makeText(getContext(), joinFailMessage(event.errorCode), Toast.LENGTH_LONG).show();
                        viewModel.enableChannelAudio();
                        if (viewModel.getCallState() == CallState.TALKING){
                            viewModel.hangUp();
                        }
                    }
                }
            }
        });

        viewModel.getMessageEvents().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object joinSubChannelResult) {
                onSubChannelResult((ChannelLongIntRequest) joinSubChannelResult);
            }

            private void onSubChannelResult(@Nullable ChannelLongIntRequest event) {
                if (event != null) {
                    // In this event, uid is logged as the sub-channel id and mode carries the
                    // result code. 200 continues to onSubChannelJoined, and other codes go to
                    // showSubChannelError.
                    Logger.info("AstrolabeMatchedCardFragment", "ChannelSubChannel result: subChannelId = %d, errorCode = %d", event.uid, event.mode);
                    if (event.mode == 200) {
                        onSubChannelJoined();
                    }else {
                        showSubChannelError(event.mode);
                    }
                }
            }
        });

        viewModel.getMatchResultEvents().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object matchInfo) {
                onCallSessionChanged((CallSession) matchInfo);
            }

            private void onCallSessionChanged(@Nullable CallSession event) {
                if (event != null) {
                    AstrolabeMatchedCardFragment.this.onCallRoomUpdated(event);
                }
            }
        });

        viewModel.getInviteEvents().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object inviteInfo) {
                onTimestampsChanged((CallTimestamps) inviteInfo);
            }

            private void onTimestampsChanged(@Nullable CallTimestamps event) {
                if (event != null) {
                    AstrolabeMatchedCardFragment.this.onCallTimeUpdated(event);
                }
            }
        });

        viewModel.initServices().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object matchResult) {
                onCallDetailChanged((CallDetail) matchResult);
            }

            private void onCallDetailChanged(@Nullable CallDetail result) {
                if (result != null) {
                    AstrolabeMatchedCardFragment.this.onCallMatchUpdated(result);
                }
            }
        });
    }

    /**
     * Slides the main card up from 550 dp below its place to 0 over 350 ms with an overshoot of
     * 2.2.
     */
    private void startShowAnimation() {
        cancelShowAnimation();
        showAnimator = new AnimatorSet();

        // Returns without animating when the card view is no longer bound, for example after the
        // delayed post runs on an unbound view.
        if (clCardMainContainer == null) {
            return;
        }
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(clCardMainContainer, "translationY", new float[]{ScreenUtils.dpToPx(getActivity(), 550f), 0});
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Shows the card background once the animated fraction reaches 0.2, not at the
                // first frame, and only while it is still GONE.
                if (animation.getAnimatedFraction() >= 0.2f && cardBg != null) {
                    if (cardBg.getVisibility() == View.GONE) {
                        cardBg.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        showAnimator.play(translationAnimator);
        showAnimator.setInterpolator(new OvershootInterpolator(2.2f));
        showAnimator.setDuration(350);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                rootView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Renders whatever state the view model holds when the slide-in ends, so the card
                // shows the right controls even if no state event follows. It is skipped once the
                // host's state has been saved.
                if (!isStateSaved()) {
                    onCallStateChanged(viewModel.getCallState());
                }
            }
        });
        showAnimator.start();

    }

    /**
     * Cancels only an animator that has started; a null or never-started one is left alone.
     */
    private void cancelShowAnimation() {
        if (showAnimator != null && showAnimator.isStarted()) {
            showAnimator.cancel();
        }
    }

    /**
     * 重置通话状态并以下滑动画隐藏卡片
     */
    private void hideCard() {
        // compareAndSet lets only the first caller run. For example, pressing button 1 hides the
        // card, and the IDLE event that follows finds the flag set and neither toasts nor hides
        // again.
        if (hideInProgress.compareAndSet(false, true)) {
            // Audio is stopped and the truth game reset before the slide starts, so nothing keeps
            // playing while the card leaves.
            resetCallState();
            stopTruthGame();
            cancelHideAnimation();
            hideAnimator = new AnimatorSet();
            // Slides linearly from 0 down by the card's own height over 150 ms, hiding the
            // background at the start and handing off to onCardHidden at the end.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(clCardMainContainer, "translationY", 0, clCardMainContainer.getHeight());
            hideAnimator.play(translationAnimator);
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.setDuration(150);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    cardBg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onCardHidden();
                }
            });
            hideAnimator.start();
        }
    }

    private void cancelHideAnimation() {
        if (hideAnimator != null && hideAnimator.isStarted()) {
            hideAnimator.cancel();
        }
    }

    private void initViews() {
        // Creates the SVGA helper for the match effect, passing 3.
        svgaHelper = new SvgaLoader(svgaMatched, getActivity(), 3);
        blackListStore = new PreferenceStore(getActivity(), "black_list");
        // Caps the truth-word width at 60 percent of the screen width; for example, 1080 px gives
        // 648 px.
        tvTruthWord.setMaxWidth((int) (ScreenUtils.getScreenWidth(getActivity()) * 0.6));
        tvTruthWord.setSelected(true);
        truthOrDareArea.setVisibility(View.GONE);
        // Starts the game as not started. The click handler depends on this tag being present.
        truthOrDareArea.setTag(R.id.truth_game_is_start, false);
    }

    /**
     * Runs after the slide-out, choosing by fromType how the card leaves.
     */
    private void onCardHidden() {
        if (fromType == 0) {
            if(getActivity() != null) {
                // With fromType 0 the host must be an AstrolabeMatchingActivity, or this cast
                // throws.
                AstrolabeMatchingActivity activity = (AstrolabeMatchingActivity) getActivity();
                activity.setupActionBar();
                // Commits the removal only while instance state is not saved, because a commit
                // after the state is saved throws. In that case the fragment stays attached.
                if (!activity.isInstanceStateSaved()) {
                    FragmentTransaction transaction =  getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(this);
                    transaction.commit();
                }
            }
            // Cleared only here, so a fromType 0 card can be hidden again. The other types leave
            // the activity instead.
            hideInProgress.set(false);
        }else if (fromType == 1){
            if (joinedChannelId > 0){
                ActivityNavigator.openMainPageTabFlags(getActivity(), 0);
            }else{//没有加入channel退出
                if (getActivity() != null){
                    getActivity().finish();
                }
            }
        }else if (fromType == 2){
            if (getActivity() != null){
                getActivity().finish();
            }
        }
    }

    /**
     * 左边按钮一般为挂断/拒绝
     */
    private void onButton1Click() {
        // Sends the call action that fits the current state. States not listed here send nothing,
        // but the card still hides below.
        switch (viewModel.getCallState()) {
            case MATCHED:
            case BEEN_MATCHED:
                viewModel.rejectCall();
                break;
            case CALLING:
                if (fromType != 0){
                    // The event is reported only for cards not opened with fromType 0.
                    HiidoReporter.reportEventWithValue("0104","0006");
                }
                viewModel.hangUp();
                break;
            case BEEN_CALLING:
                viewModel.declineMatched();
                break;
        }
        hideCard();
    }

    /**
     * 右按钮一般为接听/取消
     */
    private void onButton2Click() {
        // 依据 CallState 的序号分派
        switch (viewModel.getCallState().ordinal()) {
            case 5:
                viewModel.acceptMatched();
                break;
            case 2:
            case 3:
                viewModel.agreeCall();
                break;
        }
    }

    /**
     * 展示匹配成功特效
     */
    private void showMatchEffect(int callerModel, int calleeModel, int matchRate) {
        // Fills the SVGA keys p1, p2 and number with the two constellation icons and the rendered
        // rate bitmap, then plays "astrolabe_matched".
        HashMap<String, Bitmap> svgaImages = new HashMap<>();
        svgaImages.put("p1", ConstellationIcons.getConstellationIcon(getActivity(), callerModel));
        svgaImages.put("p2", ConstellationIcons.getConstellationIcon(getActivity(),  calleeModel));
        svgaImages.put("number", createRateBitmap(matchRate));
        svgaHelper.loadWithImages("astrolabe_matched", null, 0, svgaImages);
    }

    private Bitmap createRateBitmap(int matchRate) {
        // Renders the rate number off-screen: it inflates a layout with no parent, sets the text,
        // measures it at exactly 30 by 20 dp (60/2 and 40/2), lays it out, and copies the drawing
        // cache.
        View textView = LayoutInflater.from(getContext()).inflate(R.layout.item_astrolabe_match_rate_text, null);
        ((TextView) textView.findViewById(R.id.tv_astrolabe_match_rate_text)).setText(String.valueOf(matchRate));
        textView.setDrawingCacheEnabled(true);
        textView.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(getContext(), 60f / 2), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(getContext(), 40f / 2), View.MeasureSpec.EXACTLY));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        // The bitmap is created from the cache before the cache is destroyed. Null is returned
        // when there is no cache, and that null goes into the SVGA image map.
        Bitmap cache = textView.getDrawingCache() != null ? Bitmap.createBitmap(textView.getDrawingCache()) : null;
        textView.destroyDrawingCache();
        return cache;
    }

    /**
     * call state change
     */
    private void onCallStateChanged(CallState state) {
        // Stored first because the show*State methods read callState. IDLE only stops syncing;
        // hiding and end toasts are handled in onCallStateEvent.
        this.callState = state;
        switch (state) {
            case CALLING:
            case BEEN_CALLING:
                showCallingState();
                break;
            case MATCHED:
            case BEEN_MATCHED:
                showMatchedState();
                break;
            case TALKING:
                showTalkingState();
                break;
            case IDLE:
                viewModel.stopSync();
                break;
        }
    }

    /**
     * 匹配成功状态
     */
    private void showMatchedState() {
        // Matched layout: talking controls hidden, both buttons shown, and button 2 showing the
        // like icon with its countdown running.
        setControlsVisible(false);
        button1.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        button2.setCountDownBackground(R.drawable.icon_astrolabe_like);
        button2.showProgress();

        // Reads the current CallDetail straight from the live data instead of waiting for an
        // event. With none yet, only the buttons change.
        CallDetail callDetail = viewModel.initServices().getValue();
        if (callDetail != null) {
            // In MATCHED the caller side is the local user and duration is passed as the partner
            // id. Otherwise the sides swap and endTime is passed.
            if (callState == CallState.MATCHED){
                bindUserInfo(callDetail.caller, callDetail.callee, callDetail.reason, callDetail.duration);
            } else {
                bindUserInfo(callDetail.callee, callDetail.caller, callDetail.reason, callDetail.endTime);
            }
            // Two tips rotate: the like tip and a rate tip formatted with callDetail.reason.
            // Showing the next one and restarting the timer starts the rotation straight away.
            ArrayList<String> matchingTip = new ArrayList<>();
            matchingTip.add(ResourceUtil.getString3(R.string.astrolabe_match_like_tip));
            matchingTip.add(ResourceUtil.getFormattedString(R.string.astrolabe_match_rate_tip, callDetail.reason));
            tvMatchStatusTips.setStringList(matchingTip);
            tvMatchStatusTips.showNextText();
            tvMatchStatusTips.restartTimer();
        }
    }

    /**
     * 拨打状态
     */
    private void showCallingState() {
        setControlsVisible(false);
        button1.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        // Button 2 shows the wait icon for an outgoing CALLING call and the accept icon otherwise.
        if (callState == CallState.CALLING) {
            button2.setCountDownBackground(R.drawable.icon_astrolabe_call_wait);
        } else {
            button2.setCountDownBackground(R.drawable.icon_astrolabe_call_accept);
        }
        button2.showProgress();

        String callingTips = "";
        // Outgoing calls get one of two tips depending on fromType, and incoming calls get a
        // third. The switcher timer is stopped so the tip stays fixed.
        if (callState == CallState.CALLING) {
            if (fromType == 0) {
                callingTips = ResourceUtil.getString3(R.string.astrolabe_calling_send);
            } else {
                callingTips = ResourceUtil.getString3(R.string.astrolabe_calling);
            }
        } else {
            callingTips = ResourceUtil.getString3(R.string.astrolabe_call_send);
        }
        tvMatchStatusTips.stopTimer();
        tvMatchStatusTips.setCurrentText(callingTips);
        
        CallSession callDetail = viewModel.getMatchResultEvents().getValue();
        if (callDetail != null) {
            // Same side choice as the matched state, but from CallSession: connectTime is the
            // partner id for CALLING and endTime otherwise.
            if (callState == CallState.CALLING) {
                bindUserInfo(callDetail.caller, callDetail.callee, callDetail.reasonCode, callDetail.connectTime);
            } else {
                bindUserInfo(callDetail.callee, callDetail.caller, callDetail.reasonCode, callDetail.endTime);
            }
        }
    }

    /**
     * 通话状态
     */
    private void showTalkingState() {
        // Talking layout: controls and truth area shown, both buttons hidden, and button 2's
        // countdown reset and hidden.
        setControlsVisible(true);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button2.setCountDownBackground(R.drawable.icon_astrolabe_call_cancel);
        button2.resetProgress();
        button2.hideProgress();

        // The call time starts as "00:00" and is replaced by onCallTimeUpdated as timestamps
        // arrive.
        String callingTips = ResourceUtil.getFormattedString(R.string.astrolabe_calling_time_format, "00:00");
        tvMatchStatusTips.stopTimer();
        tvMatchStatusTips.setCurrentText(callingTips);

        CallSession callDetail = viewModel.getMatchResultEvents().getValue();
        // Without a session in live data, it falls back to the view model's stored call info. It
        // binds only when the session's startTime equals the timestamps' beginTime, and it picks
        // the local side by comparing getUid with endTime.
        if (callDetail == null) {
            callDetail = viewModel.getCallInfo().getSession();
            CallTimestamps timestamps = viewModel.getCallInfo().getTimestamps();
            if (callDetail != null && timestamps != null && callDetail.startTime == timestamps.beginTime) {
                if (viewModel.getUid() == callDetail.endTime) {
                    bindUserInfo(callDetail.caller, callDetail.callee, callDetail.reasonCode, callDetail.connectTime);
                } else {
                    bindUserInfo(callDetail.callee, callDetail.caller, callDetail.reasonCode, callDetail.endTime);
                }
            }
        }
        // Joins the session's channel even if no partner was bound above. A null session makes
        // this a no-op. Syncing starts afterwards.
        onCallRoomInfo(callDetail);
        viewModel.startSync();
    }

    private void setControlsVisible(boolean visible) {
        ivButtonVoiceControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivButtonHangupPhone.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivButtonMicControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        buttonVoiceControlTips.setVisibility(visible ? View.VISIBLE : View.GONE);
        buttonHangupPhoneTips.setVisibility(visible ? View.VISIBLE : View.GONE);
        buttonMicControlTips.setVisibility(visible ? View.VISIBLE : View.GONE);
        // When shown, the icons are reset to voice on and speaker off. The toggle flags are not
        // changed here; resetMuteState sets them to false.
        if (visible) {
            ivButtonVoiceControl.setImageResource(R.drawable.icon_astrolabe_voice_on);
            ivButtonMicControl.setImageResource(R.drawable.icon_astrolabe_speaker_off);
        }
        truthOrDareArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 语音开关
     */
    private void onVoiceControlClick() {
        // The two compareAndSet calls make a toggle. If voiceOff is true, it becomes false and
        // volume goes to 100; otherwise it becomes true and volume goes to 0. Because it starts
        // false, the first tap silences.
        if (voiceOff.compareAndSet(true, false)) {
            ivButtonVoiceControl.setImageResource(R.drawable.icon_astrolabe_voice_on);
            viewModel.setVolume(100);
        } else if (voiceOff.compareAndSet(false, true)) {
            ivButtonVoiceControl.setImageResource(R.drawable.icon_astrolabe_voice_off);
            viewModel.setVolume(0);
        }
    }

    /**
     * 麦克风开关
     */
    private void onMicControlClick() {
        // The toggle works the same way: while speakerOn is false, a tap sets it true, shows the
        // speaker-on icon and mutes; the next tap reverses all three.
        if (speakerOn.compareAndSet(false, true)) {
            ivButtonMicControl.setImageResource(R.drawable.icon_astrolabe_speaker_on);
            viewModel.setMuted(true);
        } else if (speakerOn.compareAndSet(true, false)) {
            ivButtonMicControl.setImageResource(R.drawable.icon_astrolabe_speaker_off);
            viewModel.setMuted(false);
        }
    }

    /**
     * bind user info
     *
     * @param selfInfo 星盘信息
     * @param userInfo 用户信息
     * @param matchRate 匹配率
     * @param userId 用户id
     */
    private void bindUserInfo(StarInfo selfInfo, StarInfo userInfo, int matchRate, long userId) {
        // Returns early for the id already bound, or when either side is null. currentUserId
        // changes only after these checks, so a partial session can be bound later.
        if (currentUserId == userId || selfInfo == null || userInfo == null) {
            return;
        }
        currentUserId = userId;
        // Picks the add-friend icon from the view model's isUserBlocked for this id.
        ivButtonAddFriend.setImageResource(viewModel.isUserBlocked(userId) ? R.drawable.icon_astrolabe_friend_added : R.drawable.icon_astrolabe_add_friend);
        avatarUrl = userInfo.img;
        ImageLoader2.loadDefaultHead(getActivity(), userInfo.img, ivUserPortrait);
        nickName = userInfo.nick;
        tvUserNick.setText(nickName);
        // 1 and 2 pick the two sex styles. Any other value leaves whatever background and mark
        // were set before.
        if (userInfo.sex == 1) {
            rlUserSexContainer.setBackgroundResource(R.drawable.bg_astrolabe_user_sex_female);
            ivSexMark.setImageResource(R.drawable.icon_astrolabe_sex_female);
        } else if (userInfo.sex == 2) {
            rlUserSexContainer.setBackgroundResource(R.drawable.bg_astrolabe_user_sex_male);
            ivSexMark.setImageResource(R.drawable.icon_astrolabe_sex_male);
        }
        tvUserSex.setText(userInfo.myConstellation);

        // Plays the match effect with the local and partner constellation indexes and the rate.
        showMatchEffect(selfInfo.myConstellationIndex, userInfo.myConstellationIndex, matchRate);
    }

    /**
     * call events
     *
     * @param stateChangeEvent 状态变化及原因
     */
    private void onCallStateEvent(CallStateChange stateChangeEvent) {
        // Applies the new state first, so the UI reflects it even when no hide follows.
        onCallStateChanged(stateChangeEvent.getTo());
        // Reacts only on a move to IDLE while no hide is running. The toast depends on the
        // previous state's enum position: 6, the 2 to 4 group, or 5, where a positive session
        // duration picks between two texts. Other positions get no toast, but the card still
        // hides.
        if (stateChangeEvent.getTo() == CallState.IDLE && !hideInProgress.get()) {
            // 依据结束原因的序号提示
            switch (stateChangeEvent.getFrom().ordinal()) {
                case 6:
                    Toast.makeText(getActivity(), "通话已结束", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                case 3:
                case 4:
                    Toast.makeText(getActivity(), "对方暂时不方便接听", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    CallSession session = viewModel.getMatchResultEvents().getValue();
                    if (session != null && session.duration > 0) {
                        Toast.makeText(getActivity(), "对方已挂断", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "响应电话超时", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            hideCard();
        }
    }

    /**
     * 房间信息获取成功触发，是否加房间依据房间号和当前是否在房间里的判断
     *
     * @param callDetail 房间的信息，如果已在房间可忽略
     */
    private void onCallRoomInfo(CallSession callDetail) {
        // Uses waitTime as the channel id.
        if(callDetail == null){
            return;
        }

        if (viewModel.isChannelConnected() ){
            // Already in that channel: it goes straight to the sub-channel and leaves
            // joinedChannelId unchanged.
            if (viewModel.getChannelUid() == callDetail.waitTime){//已经在同一房间, 请求子频道
                Logger.info("AstrolabeMatchedCardFragment", "joinChannel: is in same channel!");
                tryJoinSubChannel();
            }else {// 在其他房间， 退出后加入新房间
                // In another channel: channel audio is released before joining the new one, and
                // the join result arrives through the channel-events observer.
                viewModel.enableChannelAudio();
                joinedChannelId = callDetail.waitTime;
                viewModel.joinChannel(callDetail.waitTime);
            }
        }else {// 未加入房间， 直接加入房间
            joinedChannelId = callDetail.waitTime;
            viewModel.joinChannel(callDetail.waitTime);
        }
    }

    /**
     * 请求加入子频道
     */
    private void tryJoinSubChannel(){
        // Prefers the live-data session and falls back to the stored call info. With neither,
        // nothing happens.
        CallSession callDetail = viewModel.getMatchResultEvents().getValue();
        if (callDetail == null) {
            callDetail = viewModel.getCallInfo().getSession();
        }
        if (callDetail != null) {
            // A ringTime of 0 counts as already joined. A ringTime different from the current
            // channel session id sends a request with ringTime and the bytes of reason in the
            // platform default charset, and the result comes back through getMessageEvents.
            if (callDetail.ringTime != 0) {
                if (viewModel.getChannelSessionId() != callDetail.ringTime) {
                    viewModel.sendAudioData(callDetail.ringTime, callDetail.reason.getBytes());
                } else {
                    onSubChannelJoined();
                }
            } else {
                onSubChannelJoined();
            }
        }
    }

    /**
     * 房间信息实时更新，重新定义剩余时间
     */
    private void onCallRoomUpdated(CallSession callDetail) {
        // Applies only while calling: hangupTime becomes the countdown maximum and duration the
        // remaining time, then the partner is rebound, which is skipped when the id is unchanged.
        if (viewModel.getCallState() == CallState.CALLING || viewModel.getCallState() == CallState.BEEN_CALLING) {
            button2.setMaxCountTime(callDetail.hangupTime);
            button2.setRemainingTime(callDetail.duration);
            if (callState == CallState.CALLING) {
                bindUserInfo(callDetail.caller, callDetail.callee, callDetail.reasonCode, callDetail.connectTime);
            } else {
                bindUserInfo(callDetail.callee, callDetail.caller, callDetail.reasonCode, callDetail.endTime);
            }
        }
    }

    /**
     * 更新通话时长
     */
    private void onCallTimeUpdated(CallTimestamps timestamps) {
        // The long connectTime is cast to int seconds before formatting into the call-time tip.
        tvMatchStatusTips.setCurrentText(ResourceUtil.getFormattedString(R.string.astrolabe_calling_time_format, TimeUtil.formatSeconds((int)timestamps.connectTime)));
    }

    /**
     * 房间信息实时更新，重新定义匹配的剩余时间
     */
    private void onCallMatchUpdated(CallDetail callDetail) {
        // Applies only in the matched states: connectTime becomes the countdown maximum and
        // hangupTime the remaining time.
        if (viewModel.getCallState() == CallState.MATCHED || viewModel.getCallState() == CallState.BEEN_MATCHED) {
            button2.setMaxCountTime(callDetail.connectTime);
            button2.setRemainingTime(callDetail.hangupTime);
        }
    }

    /**
     * 停止媒体、退出频道并静音
     */
    private void resetCallState() {
        // Called from hideCard and onDestroyView. It ends with the mic muted whether or not a
        // channel was connected.
        viewModel.stopMedia();
        if (viewModel.isChannelConnected()) {
            viewModel.enableChannelAudio();
        }
        viewModel.setMuted(true);
    }


    /**
     * 加入房间成功后可开始通话
     */
    private void onSubChannelJoined() {
        // A logged-out user is sent to login and audio stays muted.
        if (!LoginHelper.isLoggedIn()) {
            ActivityNavigator.openLogin(getActivity());
            return;
        }
        // When media is not ready, audio stays muted. onPermissionsGranted can turn it on later.
        if (viewModel.isMediaReady()) {
            resetMuteState();
        }
    }

    private String joinFailMessage(int errorCode) {
        // The generic message is returned for any code not listed, for example 7. Codes 3, 6 and
        // 18 share the access-denied text.
        String message = ResourceUtil.getString3(R.string.join_channel_fail);
        switch (errorCode) {
            case 0:
                return ResourceUtil.getString3(R.string.channel_kick_out);
            case 1:
                return ResourceUtil.getString3(R.string.channel_ban_id);
            case 2:
                return ResourceUtil.getString3(R.string.channel_ban_ip);
            case 3:
            case 6:
            case 18:
                return ResourceUtil.getString3(R.string.channel_access_denied);
            case 10:
                return ResourceUtil.getString3(R.string.channel_sub_full);
            case 12:
                return ResourceUtil.getString3(R.string.channel_not_exist);
            case 19:
                return ResourceUtil.getString3(R.string.channel_guest_denied);
            default:
                return message;
        }
    }


    private void showSubChannelError(int errorCode) {

        // Codes 404, 405 and 453 share one message. Codes not listed show no toast.
        switch (errorCode) {
            case 403:
                ToastUtil.showShortToast(getActivity(), ResourceUtil.getString3(R.string.channel_access_denied));
                break;
            case 404:
            case 405:
                ToastUtil.showShortToast(getActivity(), ResourceUtil.getString3(R.string.channel_change_sub_failed));
                break;
            case 453:
                ToastUtil.showShortToast(getActivity(), ResourceUtil.getString3(R.string.channel_change_sub_failed));
                break;
            case 401:
                ToastUtil.showShortToast(getActivity(), ResourceUtil.getString3(R.string.sub_channel_password_error));
                break;
        }
    }

    private void showMoreMenu() {
        // A new sheet replaces the field on each call. The second item's label comes from the
        // blacklist store; a missing store also gives the un-blacklist label.
        actionSheet = new ActionSheetDialog2(getActivity());
        actionSheet.setCancelTextRes(R.string.action_sheet_title);
        actionSheet.setTitle(getString(R.string.please_select));
        ArrayList<String> list = new ArrayList<String>();
        list.add("举报");
        if (blackListStore != null && blackListStore.getInt(String.valueOf(currentUserId), 0) == 0) {
            list.add("拉黑");
        } else {
            list.add("取消拉黑");
        }
        actionSheet.setItems(list);
        actionSheet.setOnItemClickListener(new ActionSheetDialog2.OnItemClickListener() {

            @Override
            public void onItemClick(int which) {
                // Both items report an event first and need isServiceReady, otherwise login opens
                // instead.
                switch (which) {
                    case 0:
                        HiidoReporter.reportEvent("SocialVoice_Matching_Report");
                        if (!viewModel.isServiceReady()) {
                            ActivityNavigator.openLogin(getContext());
                            return;
                        }
                        showReportMenu();
                        break;
                    case 1:
                        HiidoReporter.reportEvent("SocialVoice_Matching_Black");
                        if (!viewModel.isServiceReady()) {
                            ActivityNavigator.openLogin(getContext());
                            return;
                        }
                        // A value of 0 asks for confirmation before blacklisting, and 1
                        // un-blacklists at once with a toast. Any other stored value does nothing.
                        if (blackListStore != null) {
                            int value = blackListStore.getInt(String.valueOf(currentUserId), 0);
                            if (value == 0) {
                                showBlacklistConfirm();
                            } else if (value == 1) {
                                blackListStore.putInt(String.valueOf(currentUserId), 0);
                                Toast.makeText(getActivity(), "已将该用户移除黑名单", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        });
        actionSheet.setCancelable(true);
        actionSheet.showSheet();
    }

    private void showBlacklistConfirm() {
        if (getActivity() == null) {
            Logger.error("AstrolabeMatchedCardFragment", "showAddToBlackListConfirm context == null");
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(getActivity());
        }

        // currentUserId is read when OK is pressed, not when the dialog opens, so a partner change
        // in between blacklists the new one.
        confirmDialog.showOkCancelDialog("拉黑后您将不再收到对方的信息", true, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {
                if (blackListStore != null) {
                    blackListStore.putInt(String.valueOf(currentUserId), 1);
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showReportMenu() {
        // Built only on first use. The listener maps the chosen index to the label array captured
        // at that time.
        if (reportActionSheet == null) {
            reportActionSheet = new ActionSheetDialog2(getActivity());
            reportActionSheet.setCancelTextRes(R.string.action_sheet_title);
            reportActionSheet.setTitle(getString(R.string.select_report_type_title));
            String[] reportTypes = getActivity().getResources().getStringArray(R.array.report_type_array);
            reportActionSheet.setItems(reportTypes);
            reportActionSheet.setOnItemClickListener(new ActionSheetDialog2.OnItemClickListener() {

                @Override
                public void onItemClick(int which) {
                    showReportConfirm(reportTypes[which]);
                }
            });
            reportActionSheet.setCancelable(true);
        }
        reportActionSheet.showSheet();
    }

    private void showReportConfirm(final String reportType) {
        if (getActivity() == null) {
            Logger.error("AstrolabeMatchedCardFragment","showReportConfirmDialog context == null");
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(getActivity());
        }

        // On OK it sends the report with currentUserId, nickName and avatarUrl as they are at that
        // moment. The toast shows only while the activity is attached.
        confirmDialog.showOkCancelDialog("你确定举报该用户吗", true, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {
                viewModel.reportAudioSnapshot(getActivity(), 22045, currentUserId, nickName, avatarUrl, reportType);
                if (getActivity() != null && !TextUtils.isEmpty(getActivity().getPackageName())) {

                    Toast.makeText(getActivity(), "举报成功，我们将在24小时内处理问题", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Marks the game started, so area taps stop restarting it, and swaps the arrow for the next
     * button before fetching the first word.
     */
    private void startTruthGame(){
        truthOrDareArea.setTag(R.id.truth_game_is_start, true);
        ivTruthArrow.setVisibility(View.GONE);
        tvButtonNext.setVisibility(View.VISIBLE);
        nextTruthWord();

    }

    /**
     * Called from hideCard to return the area to its not-started look.
     */
    private void stopTruthGame(){
        truthOrDareArea.setTag(R.id.truth_game_is_start, false);
        ivTruthArrow.setVisibility(View.VISIBLE);
        tvButtonNext.setVisibility(View.GONE);
    }

    private void nextTruthWord(){
        // Each tap refetches the config and takes its nextTruth. A null item or a failure shows
        // the same fallback text.
        viewModel.fetchCallConfig(new SimpleCallback<TruthOrDareWordList>() {
            @Override
            public void onSuccess(TruthOrDareWordList result) {
                TruthOrDareWordList.TruthItem item = result.nextTruth();
                if (item != null){
                    showTruthWord(item.truth);
                }else {
                    showTruthWord("服务器有点累了，再试一下吧");
                }
            }

            @Override
            public void onFailure(String msg) {
                showTruthWord("服务器有点累了，再试一下吧");
            }
        });
    }

    private void showTruthWord(final String word){
        // Skips if the view is already unbound. It checks again inside the posted runnable, since
        // unbinding can happen before that runs.
        if (tvTruthWord == null) {
            return;
        }
        tvTruthWord.post(new Runnable() {
            @Override
            public void run() {
                if (tvTruthWord != null) {
                    tvTruthWord.setText(word);
                }
            }
        });
    }

    /**
     * Prepares media and then unmutes. Both toggle flags are cleared to match the voice-on and
     * speaker-off icons set by setControlsVisible.
     */
    private void resetMuteState() {
        viewModel.initServicesMedia();
        viewModel.setMuted(false);
        speakerOn.set(false);
        voiceOff.set(false);
    }

    public void onPageShown() {

    }
}
