/*
 * Drives the team panel of an adopt combat room: topic texts, a countdown, a red and a blue score
 * view, and two rows of four seats for the left and right anchors. Room and combat callbacks
 * update it. onRoomInfoRes and onTeamBank pass seat maps to updateSeatPositions, which sets each
 * seat's state and, through notifySeatSets, schedules seat-change tips. The combat callbacks set
 * the texts and start or stop the countdown. Shared state includes the anchor uids, where zero
 * means that side has no anchor, and the uid-keyed position maps read by the volume callback. It
 * also includes the resumed flag, which turns true one second after onResume; tips that arrive
 * before then are posted with a one-second delay.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrilor.adopt.callback.AdoptRoomCallbacks;
import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.core.TopicUtil;
import com.velrilor.adopt.httpApi.response.AdoptTopicResponse;
import com.velrilor.adopt.pojo.AdoptPositionInfo;
import com.velrilor.adopt.pojo.AdoptRoomInfoRes;
import com.velrilor.adopt.pojo.AdoptTeamBank;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.im.helper.ImSysHelper;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.utils.TimeUtil;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.adopt.widget.AdoptScoreView;
import com.yy.a.velrilor.adopt.widget.AdoptTeamSeatView;
import com.yy.a.velrilor.adopt.widget.SeatTipHelper;
import com.yy.a.velrilor.adopt.widget.dialog.GameRuleDialog;
import android.os.CountDownTimer;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.notification.NotificationCenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小队信息面板
 */
@SuppressLint("UseSparseArrays")
public class AdoptTeamInfoFragment extends BaseFragment implements AdoptRoomCallbacks.AdoptCombatListener,
        AdoptRoomCallbacks.AdoptRoomInfoListener, AdoptRoomCallbacks.AdoptScoreListener, AdoptRoomCallbacks.AdoptSeatListener,
        AdoptRoomCallbacks.AdoptTeamBankListener, AdoptRoomCallbacks.AdoptAnchorListener, VideoCallback.Audio {
    public static final String LOG_TAG = "AdoptTeamInfoFragment";

    private static final String ARG_ROOM_ID = "";
    private static final String ARG_CURRENT_SUB_SID = "currentSubSid";

    private View rootView;
    Unbinder unbinder;

    private long roomId;
    private long currentSubSid;

    /**
     * Created in showTeamAreaAtBottom and used by applySeatChange to place a tip next to a seat
     * view.
     */
    SeatTipHelper seatTipView;

    /**
     * Seat view ids in zero-based order; applySeatChange indexes them with the server's one-based
     * position minus one, so position 1 maps to seat_left_0.
     */
    int[] leftSeatIds = {
            R.id.seat_left_0, R.id.seat_left_1, R.id.seat_left_2, R.id.seat_left_3
    };
    int[] rightSeatIds = {
            R.id.seat_right_0, R.id.seat_right_1, R.id.seat_right_2, R.id.seat_right_3
    };

    @BindView(R.id.ll_course_tip)
    LinearLayout ivCourseTip;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_course_content)
    TextView tvCourseContent;
    @BindView(R.id.adopt_team_area)
    RelativeLayout adoptTeamArea;
    @BindView(R.id.ll_combat_count)
    LinearLayout llCombatCount;
    @BindView(R.id.tv_time_count_down)
    TextView tvTimeCountDown;
    @BindView(R.id.score_view_red)
    AdoptScoreView scoreViewRed;
    @BindView(R.id.score_view_blue)
    AdoptScoreView scoreViewBlue;
    @BindView(R.id.comment_cover)
    View comment_cover;

    /**
     * Built once by startCountDown and restarted on later calls; its Integer.MAX_VALUE ms duration
     * (about 24.8 days) means it normally ends through stopCountDown, not onFinish.
     */
    protected CountDownTimer countDownTimer;
    //服务器提供的总倒计时,20分钟
    protected long totalSeconds = 20 * 60l;
    //服务器提供的剩余倒计时
    protected long remainingSeconds = -1;

    @BindView(R.id.seat_left_0)
    AdoptTeamSeatView seatLeft0;
    @BindView(R.id.seat_left_1)
    AdoptTeamSeatView seatLeft1;
    @BindView(R.id.seat_left_2)
    AdoptTeamSeatView seatLeft2;
    @BindView(R.id.seat_left_3)
    AdoptTeamSeatView seatLeft3;

    /*左边主播麦上用户信息*/
    private Map<Long, AdoptPositionInfo> leftPositions = new HashMap<>();
    /*右边主播麦上用户,key = 占在麦位上用户的uid*/
    private Map<Long, AdoptPositionInfo> rightPositions = new HashMap<>();

    @BindView(R.id.seat_right_1)
    AdoptTeamSeatView seatRight1;
    @BindView(R.id.seat_right_0)
    AdoptTeamSeatView seatRight0;
    @BindView(R.id.seat_right_2)
    AdoptTeamSeatView seatRight2;
    @BindView(R.id.seat_right_3)
    AdoptTeamSeatView seatRight3;

    private AdoptTeamBank teamBank;

    /**
     * Latest seat maps keyed by one-based seat position, as last passed to updateSeatPositions;
     * onCombatMiddle replays their key sets as tips when showCompeteInfo is 1.
     */
    private Map<Long, AdoptPositionInfo> leftPositionInfo = new HashMap<>();
    private Map<Long, AdoptPositionInfo> rightPositionInfo = new HashMap<>();

    /**
     * Filled by initSeatLists after binding, index i holding seat_*_i; updateSeatPositions reads
     * them with position minus one.
     */
    private List<AdoptTeamSeatView> leftSeats = new ArrayList<>();
    private List<AdoptTeamSeatView> rightSeats = new ArrayList<>();

    /**
     * Becomes true one second after onResume via resumeRunnable; nothing here sets it back to
     * false, so delayed tips are used only until the first resume completes.
     */
    private boolean resumed;

    /**
     * Last SeatChangeTask posted by scheduleSeatChange, kept so onDestroyView can remove it from
     * the handler.
     */
    private Runnable pendingRunnable;

    private long leftAnchorUid;//左边主播id
    private long rightAnchorUid;//右边主播id
    private GameRuleDialog gameRuleDialog;
    /**
     * Set by applyRoomInfo after it handles any status other than 500; showTopicDialog opens the
     * rule dialog only while this is still false.
     */
    private boolean roomInfoReceived;

    Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            resumed = true;
        }
    };

    /**
     * Arguments carry roomId and currentSubSid for onCreateView to read back, so the fragment must
     * be created here for getArguments to be non-null there.
     */
    public static Fragment newInstance(long roomId, long currentSubSid) {
        AdoptTeamInfoFragment fragment = new AdoptTeamInfoFragment();

        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ROOM_ID, roomId);
        bundle.putLong(ARG_CURRENT_SUB_SID, currentSubSid);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout changes and seat lists come after ButterKnife.bind because both read bound views;
        // all eight seats start in state 0 until combat or room info opens them.
        super.onCreateView(inflater, container, savedInstanceState);
        roomId = getArguments().getLong(ARG_ROOM_ID);
        currentSubSid = getArguments().getLong(ARG_CURRENT_SUB_SID);
        rootView = inflater.inflate(R.layout.fragment_adopt_team_info, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        showTeamAreaAtBottom();
        initSeatLists();
        // 0: 麦位关闭
        setSeatsState(leftSeats, 0);
        setSeatsState(rightSeats, 0);
        return rootView;
    }

    /**
     * Clearing first keeps a recreated view from appending seat views left over from an earlier
     * binding; the add order must match the seat index used everywhere else.
     */
    private void initSeatLists() {
        if (leftSeats == null) {
            leftSeats = new ArrayList<>();
        }

        if (rightSeats == null) {
            rightSeats = new ArrayList<>();
        }
        leftSeats.clear();
        rightSeats.clear();

        leftSeats.add(seatLeft0);
        leftSeats.add(seatLeft1);
        leftSeats.add(seatLeft2);
        leftSeats.add(seatLeft3);

        rightSeats.add(seatRight0);
        rightSeats.add(seatRight1);
        rightSeats.add(seatRight2);
        rightSeats.add(seatRight3);
    }


    /**
     * Places the 172.5dp panel at the bottom with a bottom margin equal to screen height minus a
     * 4:3 video height, 129dp and the status bar. For example, a 1080x1920 screen at density 3
     * with a 72px status bar gives 1920 - 810 - 387 - 72 = 651px. It also builds seatTipView and
     * gameRuleDialog, so it must run before any tip or dialog is used. moveTeamAreaToBottom calls
     * it again and replaces both objects.
     */
    public void showTeamAreaAtBottom() {

        int statusBarHeight = 0;
        // Below KitKat the status bar height stays 0 and is not subtracted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adoptTeamArea.getLayoutParams();
        int vedioH = DisplayUtils.getScreenWidth((Context) getActivity()) / 4 * 3;
        int height = DisplayUtils.getScreenHeight(getActivity()) - vedioH - DisplayUtils.dip2px(getActivity(), 129) - statusBarHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dip2px(getActivity(), 172.5f);
        params.setMargins(0, 0, 0, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.adopt_video_preview);
        // removeRule exists only from API 17; on older versions, setting the rule to 0 clears it
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        adoptTeamArea.setLayoutParams(params);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) comment_cover.getLayoutParams();

        // The cover's bottom margin sits 10dp below the panel's, e.g. 651 - 30 = 621px at density
        // 3.
        layoutParams.setMargins(0, 0, 0, height - DisplayUtils.dip2px(getActivity(), 10));
        comment_cover.setLayoutParams(layoutParams);

        seatTipView = new SeatTipHelper(getActivity(), (ViewGroup) rootView);
        gameRuleDialog = new GameRuleDialog();
        gameRuleDialog.setWidth(DisplayUtils.getScreenWidth((Context) getActivity()) - DisplayUtils.dp2px(10));
    }

    /**
     * Pins the panel to the top with no margins and the same 172.5dp height; comment_cover, the
     * tip helper and the dialog are left as they were.
     */
    public void showTeamAreaAtTop() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adoptTeamArea.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dip2px(getActivity(), 172.5f);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.adopt_video_preview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        adoptTeamArea.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single pending flip, so resumed becomes true one second after the
        // latest resume.
        ImSysHelper.handler.removeCallbacks(resumeRunnable);
        ImSysHelper.handler.postDelayed(resumeRunnable, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImSysHelper.handler.removeCallbacks(resumeRunnable);
        // Drops the last delayed seat tip so it does not run after the view has been unbound.
        ImSysHelper.handler.removeCallbacks(pendingRunnable);
        unbinder.unbind();
    }

    public void moveTeamAreaToTop() {
        showTeamAreaAtTop();
    }

    public void moveTeamAreaToBottom() {
        showTeamAreaAtBottom();
    }

    /**
     * Opens all eight seats, starts the countdown from leftSec, and refreshes the rule dialog only
     * if it is already showing.
     */
    @Override
    public void onCombatBegin(long combatId, long leftSec, String topicName, String topicContent, long classId) {
        tvCourseTitle.setText(topicName);
        tvCourseContent.setText(topicContent);
        // 1: 麦位可坐
        setSeatsState(leftSeats, 1);
        setSeatsState(rightSeats, 1);
        // Clearing the stored bank lets the next onTeamBank be applied whatever its version.
        teamBank = null;
        tvTimeCountDown.setVisibility(View.VISIBLE);
        setRemainingSeconds(leftSec);
        updateTopicDialog((int) classId);
    }

    /**
     * Status 500 only shows a toast. Status 0 shows the running topic and countdown. Status 1
     * reports a draw or a win by comparing the scores currently shown, and status 2 shows the lost
     * text; both hide and stop the countdown.
     */
    @Override
    public void onCombatMiddle(long status, String topicName, String topicContent, long leftSec, long showCompeteInfo, Map<Long, Long> mapScore) {
        if (status == 500) {
            ToastUtil.show(getActivity(), getString(R.string.adopt_combat_fine));
        } else {
            if (status == 0) {
                tvCourseTitle.setText(topicName);
                tvCourseContent.setText(topicContent);
                tvTimeCountDown.setVisibility(View.VISIBLE);
                setRemainingSeconds(leftSec);
            } else if (status == 1) {
                tvCourseTitle.setText(topicContent);
                // Equal displayed numbers, e.g. 3 and 3, give the draw text; any difference gives
                // the win text.
                if (scoreViewRed.getNumValue() == scoreViewBlue.getNumValue()) {
                    tvCourseContent.setText(getString(R.string.score_draw));
                } else {
                    tvCourseContent.setText(getString(R.string.score_win));
                }
                tvTimeCountDown.setVisibility(View.INVISIBLE);
                stopCountDown();
            } else if (status == 2) {
                tvCourseTitle.setText(topicContent);
                tvCourseContent.setText(getString(R.string.adopt_lost));
                tvTimeCountDown.setVisibility(View.INVISIBLE);
                stopCountDown();
            }

            // Reached for every status except 500, including values other than 0, 1 and 2; it
            // replays a tip for every seat position in the last stored maps.
            if (showCompeteInfo == 1) {
                notifySeatSets(leftPositionInfo.keySet(), rightPositionInfo.keySet());
            }
        }
    }

    @Override
    public void onCombatResult(long combatId, long winnerUid) {

        // A winner matching neither anchor, such as 0, means a draw; otherwise the text set by
        // onCombatMiddle stays.
        if (winnerUid != leftAnchorUid && winnerUid != rightAnchorUid) {
            tvCourseContent.setText(getString(R.string.score_draw));
        }
        teamBank = null;
        // Clears the bank so the next one is accepted at any version, and closes the rule dialog
        // if it is showing.
        dismissTopicDialog();
    }

    @Override
    public void onCombatFinal(long combatId) {
    }

    /**
     * Applies the state to every seat in whichever list is passed, whatever the parameter name; a
     * null or empty list is skipped.
     */
    private void setSeatsState(List<AdoptTeamSeatView> leftSeats, int state) {
        if (!CollectionUtils.isEmpty(leftSeats)) {
            for (AdoptTeamSeatView seatView : leftSeats) {
                seatView.setSeatState(state);
            }
        }
    }

    // 比分通报
    @Override
    public void onScore(long sum, long chiScore, long chiOfficalScore, long fuScore, long fuOfficalScore, String dataPack) {
        scoreViewRed.setNumber((int) chiOfficalScore);
        scoreViewBlue.setNumber((int) fuOfficalScore);
    }

    // 音频开始
    @Override
    public void onAudioStart(long result) {
    }

    // 音频结束
    @Override
    public void onAudioStop(long result) {
    }

    // 音量
    @Override
    public void onAudioMicSoundVolume(Map<Long, Long> speakers) {
        // Volumes can arrive before the view has filled the seat lists; with either list empty,
        // nothing is updated.
        if (CollectionUtils.isEmpty(leftSeats) || CollectionUtils.isEmpty(rightSeats)) {
            return;
        }

        for (Map.Entry<Long, Long> speaker : speakers.entrySet()) {
            long uid = speaker.getKey();
            long volume = speaker.getValue();

            // The left map is checked first, so a uid present on both sides only lights left
            // seats. A speaker at volume 40 who holds left seat 2 passes 40 to that seat's
            // setSpeaking.
            if (!leftPositions.isEmpty() && leftPositions.containsKey(uid)) {
                for (AdoptTeamSeatView leftSeat : leftSeats) {
                    if (leftSeat.getUserInfo() != null && leftSeat.getUserInfo().getM_uid() == uid) {
                        leftSeat.setSpeaking(volume);
                    }
                }
            } else if (!rightPositions.isEmpty() && rightPositions.containsKey(uid)) {
                for (AdoptTeamSeatView rightSeat : rightSeats) {
                    if (rightSeat.getUserInfo() != null && rightSeat.getUserInfo().getM_uid() == uid) {
                        rightSeat.setSpeaking(volume);
                    }
                }
            }
        }
    }

    /**
     * The timer starts only if it is not already running and the value is positive. The field is
     * overwritten in every case, so a running timer shows the server's new value on its next tick.
     * For example, leftSec 90 shows 90, then 89.
     */
    protected void setRemainingSeconds(long remainingSeconds) {
        if (!timerRunning && remainingSeconds > 0) {
            startCountDown();
            tvTimeCountDown.setVisibility(View.VISIBLE);
        }
        this.remainingSeconds = remainingSeconds;
    }

    /**
     * The first call creates and starts the timer; later calls restart the same CountDownTimer
     * from its full duration. timerRunning is then set so stopCountDown can cancel it.
     */
    protected void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {

                @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick shows the current value and then decrements it. Once it is below
                    // zero the next tick stops and hides the timer: with 2 remaining, ticks show
                    // 2, 1 and 0, and the fourth tick stops.
                    if (remainingSeconds >= 0) {

                        onCountDownTick(remainingSeconds);

                        String str = TimeUtil.formatSeconds((int) remainingSeconds);
                        // The timer outlives the view (cancelled in onDestroy), so a tick after
                        // onDestroyView's unbind only counts down.
                        if (tvTimeCountDown != null) {
                            tvTimeCountDown.setText(str);
                        }

                        remainingSeconds--;
                    } else {
                        stopCountDown();
                    }
                }

                @Override
                public void onFinish() {

                    hideTimeCountDown();
                }
            }.start();
        } else {
            countDownTimer.start();
        }
        timerRunning = true;
    }

    /**
     * Guards both directions: setRemainingSeconds skips starting while it is true, and
     * stopCountDown does nothing while it is false.
     */
    protected boolean timerRunning = false;

    /**
     * Stopping also hides the countdown text, so callers don't need to hide it separately.
     */
    protected void stopCountDown() {
        if (countDownTimer != null && timerRunning) {
            countDownTimer.cancel();
            hideTimeCountDown();
            timerRunning = false;
        }
    }

    /**
     * Receives the value about to be shown, before the decrement.
     */
    protected void onCountDownTick(long remainingSeconds) {
        //can be overrided
    }


    /**
     * The null check covers calls from the timer after the views were unbound.
     */
    private void hideTimeCountDown() {
        if (tvTimeCountDown != null) {
            tvTimeCountDown.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Room info is applied first because updateSeatPositions skips a side whose anchor uid is 0.
     * Passing -1 as the changed uid keeps seats held by users with positive uids from producing
     * tips.
     */
    @Override
    public void onRoomInfoRes(AdoptRoomInfoRes roomInfo) {
        applyRoomInfo(roomInfo);
        updateSeatPositions(-1, roomInfo.getM_mapLPosition(), roomInfo.getM_mapRPosition());

        // The right side is closed only when the left anchor is present and the right one is
        // missing.
        if (roomInfo.getM_LAnchor() <= 0) {
            setSeatsState(leftSeats, 0);
        } else if (roomInfo.getM_RAnchor() <= 0) {
            setSeatsState(rightSeats, 0);
        }
    }

    /**
     * Status 500 only shows a toast and leaves the anchors, scores and roomInfoReceived unchanged.
     * Any other status sets texts by status, then stores both anchor uids locally and in the
     * shared room state, requests their buddy info, and fills the score views.
     */
    private void applyRoomInfo(AdoptRoomInfoRes roomInfo) {

        if (roomInfo.getM_status() == 500) {
            ToastUtil.show(getActivity(), getString(R.string.adopt_combat_fine));
        } else {
            if (roomInfo.getM_status() == 0) {// 在答题
                tvCourseTitle.setText(roomInfo.getM_topicType());
                tvCourseContent.setText(roomInfo.getM_topic());
                SimpleDateFormat format = new SimpleDateFormat("");
                tvTimeCountDown.setVisibility(View.VISIBLE);
                tvTimeCountDown.setText(format.format(roomInfo.getM_leftSec()));
                setRemainingSeconds(roomInfo.getM_leftSec());
                // Runs before roomInfoReceived is set below, so the first status-0 room info can
                // still open the rule dialog.
                showTopicDialog((int) roomInfo.getM_classId());
            } else if (roomInfo.getM_status() == 1) {// 结束
                tvCourseTitle.setText(roomInfo.getM_topic());
                // A winner of 0 shows the draw text; any other value shows the win text.
                if (roomInfo.getM_winner() == 0) {
                    tvCourseContent.setText(getString(R.string.score_draw));
                } else {
                    tvCourseContent.setText(getString(R.string.score_win));
                }
                tvTimeCountDown.setVisibility(View.INVISIBLE);
            } else if (roomInfo.getM_status() == 2) {// 比赛结束
                tvCourseContent.setText(getString(R.string.adopt_lost));
            }

            roomInfoReceived = true;
            leftAnchorUid = roomInfo.getM_LAnchor();
            rightAnchorUid = roomInfo.getM_RAnchor();
            AppModel.INSTANCE.getUserInfoModel().getBuddyInfo(leftAnchorUid);
            AppModel.INSTANCE.getUserInfoModel().getBuddyInfo(rightAnchorUid);
            AppModel.INSTANCE.getAdoptRoomState().setM_LAnchor(leftAnchorUid);
            AppModel.INSTANCE.getAdoptRoomState().setM_RAnchor(rightAnchorUid);
            // Scores are keyed by anchor uid; entries for any other uid are skipped.
            for (Map.Entry<Long, Long> score : roomInfo.getM_mapScore().entrySet()) {
                if (score.getKey() == leftAnchorUid) {
                    scoreViewRed.setNumber(score.getValue().intValue());
                } else if (score.getKey() == rightAnchorUid) {
                    scoreViewBlue.setNumber(score.getValue().intValue());
                }
            }
        }

    }

    /**
     * Opens the rule dialog only before the first room info has been handled, only if it isn't
     * already showing, and only when TopicUtil allows that class id. With no topic bean for the
     * id, the dialog opens with whatever data it already held.
     */
    private void showTopicDialog(int classId) {
        if (!roomInfoReceived) {
            if (gameRuleDialog != null && !gameRuleDialog.isShowing()) {
                if (TopicUtil.shouldShowTopic(classId, getActivity())) {
                    AdoptTopicResponse.TopicBean topicBean = AdoptManager.INSTANCE.getTopicMap().get(classId);
                    if (topicBean != null) {
                        gameRuleDialog.setData(topicBean.getExplainTips(), topicBean.getContent());
                    }
                    AppModel.INSTANCE.getDialogManager().showDialog(getActivity(), gameRuleDialog);
                }
            }

        }
    }

    /**
     * Opens the dialog whatever roomInfoReceived or TopicUtil say; used by the course tip click.
     */
    private void showTopicDialogNow(int classId) {
        AdoptTopicResponse.TopicBean topicBean = AdoptManager.INSTANCE.getTopicMap().get(classId);
        if (topicBean != null) {
            gameRuleDialog.setData(topicBean.getExplainTips(), topicBean.getContent());
        }
        AppModel.INSTANCE.getDialogManager().showDialog(getActivity(), gameRuleDialog);
    }

    @Override
    public void onTeamBank(AdoptTeamBank teamBank) {
        // Accepts a bank with an equal or newer version: with 5 stored, version 4 is dropped and
        // version 5 or 6 is applied; with nothing stored, any bank is applied.
        if (this.teamBank == null || this.teamBank.getM_version() <= teamBank.getM_version()) {
            this.teamBank = teamBank;
            updateSeatPositions(teamBank.getM_uid(), teamBank.getM_mapLPosition(), teamBank.getM_mapRPosition());
        }
    }

    /**
     * Maps are keyed by one-based seat position, so keys must be 1 to 4. Seats with a positive uid
     * become occupied (state 2); other listed seats and unlisted ones become open (state 1). For
     * example, left map {1: uid 7, 3: uid 0} makes seat 0 occupied and seats 1, 2 and 3 open.
     * Positions held by the given uid get a tip.
     */
    private void updateSeatPositions(long uid, Map<Long, AdoptPositionInfo> leftPositionInfo, Map<Long, AdoptPositionInfo> rightPositionInfo) {
        if (leftPositionInfo == null || rightPositionInfo == null) {
            return;
        }
        this.leftPositionInfo = leftPositionInfo;
        this.rightPositionInfo = rightPositionInfo;
        // Rebuilt from scratch so the volume callback only matches users currently on a seat.
        leftPositions.clear();
        rightPositions.clear();

        Set<Long> changLeftSeats = new HashSet<>();
        Set<Long> changRightSeats = new HashSet<>();
        // Listed positions are marked -1; an index that keeps its own value is unlisted and is
        // opened in the loop below.
        int[] noCloseLeftSeat = {0, 1, 2, 3};
        int[] noCloseRightSeat = {0, 1, 2, 3};
        // A side whose anchor uid is 0, for example after onAnchorLeaveRoom, is left in its
        // current state.
        if (leftAnchorUid != 0) {
            for (Map.Entry<Long, AdoptPositionInfo> position : leftPositionInfo.entrySet()) {

                noCloseLeftSeat[position.getKey().intValue() - 1] = -1;
                leftPositions.put(position.getValue().getM_uid(), position.getValue());
                AdoptTeamSeatView leftSeat = leftSeats.get(position.getKey().intValue() - 1);
                AdoptPositionInfo info = position.getValue();
                if (info.getM_uid() > 0) {
                    AppModel.INSTANCE.getUserInfoModel().getBuddyInfo(info.getM_uid());
                    leftSeat.setUserInfo(info);
                    // 2: 麦位有人
                    leftSeat.setSeatState(2);
                } else {
                    leftSeat.setSeatState(1);
                }

                if (position.getValue().getM_uid() == uid) {
                    changLeftSeats.add(position.getKey());
                }
            }
        }

        if (rightAnchorUid != 0) {
            for (Map.Entry<Long, AdoptPositionInfo> position : rightPositionInfo.entrySet()) {
                noCloseRightSeat[position.getKey().intValue() - 1] = -1;
                rightPositions.put(position.getValue().getM_uid(), position.getValue());
                AdoptTeamSeatView rightSeat = rightSeats.get(position.getKey().intValue() - 1);
                AdoptPositionInfo info = position.getValue();
                if (info.getM_uid() > 0) {
                    AppModel.INSTANCE.getUserInfoModel().getBuddyInfo(info.getM_uid());
                    rightSeat.setUserInfo(info);
                    rightSeat.setSeatState(2);
                } else {
                    rightSeat.setSeatState(1);
                }

                if (position.getValue().getM_uid() == uid) {
                    changRightSeats.add(position.getKey());
                }
            }
        }

        // 设置非关闭麦位
        for (int i = 0; i < 4; i++) {
            if (leftAnchorUid != 0 && noCloseLeftSeat[i] != -1) {
                leftSeats.get(noCloseLeftSeat[i]).setSeatState(1);
            }

            if (rightAnchorUid != 0 && noCloseRightSeat[i] != -1) {
                rightSeats.get(noCloseRightSeat[i]).setSeatState(1);
            }
        }

        notifySeatSets(changLeftSeats, changRightSeats);
    }

    /**
     * Only result 1 gives feedback, a failure toast; other results change nothing here.
     */
    @Override
    public void onTakeSeatRes(int result, long seatUid, int seatIndex) {
        if (result == 1) {
            ToastUtil.showResource(getActivity(), R.string.adopt_take_seat_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer can outlive the view, so it is cancelled here and not in onDestroyView.
        stopCountDown();
    }

    /**
     * Zeroing the leaving anchor's uid makes later seat updates skip that side after its seats are
     * closed. A system message naming the anchor is then sent to AdoptSystemMsgListener observers
     * through NotificationCenter.
     */
    @Override
    public void onAnchorLeaveRoom(long anchorUid) {
        tvCourseContent.setText(getString(R.string.adopt_lost));
        tvTimeCountDown.setVisibility(View.INVISIBLE);
        stopCountDown();
        if (anchorUid == leftAnchorUid) {
            leftAnchorUid = 0;
            setSeatsState(leftSeats, 0);
        } else if (anchorUid == rightAnchorUid) {
            rightAnchorUid = 0;
            setSeatsState(rightSeats, 0);
        }

        NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AdoptSystemMsgListener.class)
                .onSystemMsgBro(getLeaveMessage(anchorUid));
    }

    private String getLeaveMessage(long anchorUid) {
        return ResourceUtil.getFormattedString(R.string.anchor_leave_room, AdoptManager.INSTANCE.getAnchorName(anchorUid));
    }

    /**
     * The sets hold one-based seat positions; a null set is skipped, and each position schedules
     * its own tip.
     */
    public void notifySeatSets(Set<Long> leftPosition, Set<Long> rightPosition) {
        if (leftPosition != null) {
            for (Long positionIndex : leftPosition) {
                scheduleSeatChange(true, positionIndex);
            }
        }

        if (rightPosition != null) {
            for (Long positionIndex : rightPosition) {
                scheduleSeatChange(false, positionIndex);
            }
        }

    }

    /**
     * Before the first resume completes, the tip is posted one second later and only the newest
     * task is kept in pendingRunnable; earlier posted tasks still run.
     */
    private void scheduleSeatChange(boolean isLeft, Long position) {
        if (resumed) {
            applySeatChange(isLeft, position);
        } else {
            pendingRunnable = new SeatChangeTask(isLeft, position);
            ImSysHelper.handler.postDelayed(pendingRunnable, 1000);
        }
    }

    /**
     * The position minus one picks the seat id; left tips anchor on adopt_seat_tip_left with true,
     * right tips on adopt_seat_tip_right with false.
     */
    private void applySeatChange(boolean isLeft, Long position) {
        if (isLeft) {
            seatTipView.showTip(leftSeatIds[position.intValue() - 1], R.id.adopt_seat_tip_left, true);
        } else {
            seatTipView.showTip(rightSeatIds[position.intValue() - 1], R.id.adopt_seat_tip_right, false);
        }
    }

    /**
     * Captures the side and position so the delayed tip shows the seat that changed when it was
     * scheduled.
     */
    private class SeatChangeTask implements Runnable {
        boolean isLeft;
        Long position;

        public SeatChangeTask(boolean isLeft, Long position) {
            this.isLeft = isLeft;
            this.position = position;
        }

        @Override
        public void run() {
            applySeatChange(isLeft, position);
        }
    }

    /**
     * Both the tip area and the rule icon open the dialog for the current class id, ignoring
     * roomInfoReceived.
     */
    @OnClick({R.id.ll_course_tip, R.id.iv_course_rule})
    void courseTipClick() {
        showTopicDialogNow(AdoptManager.INSTANCE.getCurrentClassId());
    }

    /**
     * Goes through the dialog manager only when this fragment's dialog is the one showing.
     */
    private void dismissTopicDialog() {
        if (gameRuleDialog != null && gameRuleDialog.isShowing()) {
            AppModel.INSTANCE.getDialogManager().dismissDialog();
        }
    }

    /**
     * Refreshes the content of a dialog that is already open; it never opens one.
     */
    private void updateTopicDialog(int classId) {
        if (gameRuleDialog != null && gameRuleDialog.isShowing()) {
            AdoptTopicResponse.TopicBean topicBean = AdoptManager.INSTANCE.getTopicMap().get(classId);
            if (topicBean != null) {
                gameRuleDialog.updateData(topicBean.getExplainTips(), topicBean.getContent());
            }
        }
    }
}
