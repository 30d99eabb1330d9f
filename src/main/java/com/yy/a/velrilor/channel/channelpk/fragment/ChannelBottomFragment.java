/*
 * Drives the bottom button bar of the PK channel screen and a pop-up count of dragon balls.
 * onCreateView binds the views and observes three LiveData streams from the shared
 * PkChannelViewModel. It also defers the first gift, activity-pack and game-button work to an idle
 * moment on the main thread. Button clicks open pages, report events or set view-model events. A
 * PK result yields a count that slides in after 500 ms, stays 3 s and slides out; each new result
 * cancels pending steps before starting over.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkResult;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.velrilor.channel.channelpk.widget.DragonBallCountView;
import com.yy.a.velrilor.widget.PopupWebWindow;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.LoginGuard;

/*
 * @描述 channelpk底部按钮
 */
@SuppressLint("ApplySharedPref")
public class ChannelBottomFragment extends ChannelTemplate<PkChannelViewModel> {

    public static String versionCodeKey = "version code";
    public static String updateSeenKey = "is update seen";

    @BindView(R.id.cl_bottom_view)
    ConstraintLayout clBottom;
    @BindView(R.id.btn_act)
    ImageView imgAct;
    @BindView(R.id.btn_game)
    ImageView imgBtnGame;
    @BindView(R.id.btn_gift)
    ImageView btnGift;
    @BindView(R.id.dragon_ball_count)
    DragonBallCountView dragonBallCountView;

    private View rootView;

    /**
     * Posts on the main looper, so the slide runnables run on the UI thread; onDestroy and
     * showDragonBallCount remove them from this same handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both animator fields keep the last set built, so the next slide of the same kind can cancel
     * it before building a new one.
     */
    private AnimatorSet showAnimator; // 显示动画
    private AnimatorSet hideAnimator; // 隐藏动画
    private boolean isAnimationPending = false;
    private boolean isPkRunning = false;

    public static ChannelBottomFragment newInstance() {
        return new ChannelBottomFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved here, before onCreateView, because the observers and the idle task registered
        // there all read this view model.
        viewModel = getViewModel(PkChannelViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then fills the @BindView fields from this tree,
        // so it must run before any observer or the idle task uses them.
        rootView = inflater.inflate(R.layout.fragment_channel_bottom, null);
        ButterKnife.bind(this, rootView);

        // Observers are tied to the view lifecycle, so they stop with the view rather than the
        // fragment. Each pack-flag change shows the activity button again, and a true value also
        // opens the pack window at once.
        viewModel.getPackShowFlagData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isAvailable) {

                imgAct.setVisibility(View.VISIBLE);
                if (isAvailable) {
                    openActivityPack();
                }
            }
        });

        // A null event is ignored; each non-null one is turned into a dragon ball count, and the
        // view model's score and stored value are reset.
        viewModel.getPkResultLiveData().observe(getViewLifecycleOwner(), new Observer<PkResultEvent>() {
            @Override
            public void onChanged(@Nullable PkResultEvent pkResultEvent) {
                if (pkResultEvent != null) {
                    handlePkResult(pkResultEvent);
                }
            }
        });

        viewModel.getGameLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean hasPkGame) {
                updateGameButton(hasPkGame);
            }
        });

        // Runs once when the main message queue goes idle, so these requests and the first
        // game-button layout wait for pending main-thread work. Returning false removes the
        // handler after that run, under the MessageQueue.IdleHandler contract.
        SchedulerProvider.getInstance().getMainExecutor().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                viewModel.requestGiftBanners();
                viewModel.requestActivityPack();
                updateGameButton(viewModel.hasPkRoom());
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        // Drops pending show or hide steps so none of them runs after the fragment is destroyed.
        handler.removeCallbacks(hideDragonBallRunnable);
        handler.removeCallbacks(showDragonBallRunnable);
        super.onDestroy();
    }

    /**
     * One handler serves all five bound views; the binding class attaches it to each id listed
     * here.
     */
    @OnClick({R.id.btn_act, R.id.btn_comment, R.id.dragon_ball_count, R.id.btn_game, R.id.btn_gift})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gift:
                sendGift();
                break;
            case R.id.btn_act:
                openActivityPack();
                HiidoReporter.reportEvent("PKbroadcastroom_clickactivitypacketicontime");
                break;
            case R.id.btn_game:
                // The web game opens only when LoginGuard.checkLogin returns false; on true this
                // branch does nothing more.
                if (!LoginGuard.checkLogin(getActivity())) {
                    HiidoReporter.reportEvent("pkcastroom_enterDragonpage_bottom");
                    ActivityNavigator.openWebGame(getActivity(), "", 0);
                }
                break;
            case R.id.dragon_ball_count:
                HiidoReporter.reportEvent("pkcastroom_enterDragonpage_popnumber");
                openDragonPage();
                break;
            case R.id.btn_comment:
                openChat();
                break;
            default:
                break;
        }
    }

    private void openDragonPage() {
        // Opens the web game with id "001", the same id whose status decides in
        // showDragonBallCount whether a count is shown at all.
        ActivityNavigator.openWebGame(getActivity(), "001", 0);
    }

    /**
     * A logged-in user gets the portrait gift panel. Anyone else is sent to login.
     */
    private void sendGift() {
        HiidoReporter.reportEvent("room_clicksendgifticon");
        if (canSendGift()) {
            // The value true is pushed through the view model's portrait gift event; this fragment
            // does not open the panel itself.
            viewModel.getPortraitGiftEvent().setValue(true);
        } else {
            ActivityNavigator.openLogin((Context) getActivity());
        }
    }

    private boolean canSendGift() {
        return viewModel.isUserLoggedIn();
    }

    private void openChat() {
        HiidoReporter.reportEvent("room_clickchaticon");
        // Same guard as the game button: a true result from checkLogin ends the method here.
        if (LoginGuard.checkLogin(getActivity())) {
            return;
        }
        // The event carries no payload; setting it, even with null, is what fires it.
        viewModel.getShowInputEvent().setValue(null);
    }

    private void openActivityPack() {
        // With no pack loaded, both clicks and true flag values do nothing.
        ActivityPack01 activityPack = viewModel.getActivityPack();
        if (activityPack != null) {
            showActivityWindow(activityPack);
        }
    }

    private void showActivityWindow(ActivityPack01 activityPack) {
        // The popup gets two anchor points, each the top-centre of a button in screen coordinates:
        // the start comes from the activity button and the end from the gift button. An activity
        // button at left 100, width 60 and top 1800 gives a start of (130, 1800).
        Rect startRect = new Rect();
        imgAct.getGlobalVisibleRect(startRect);

        Rect endRect = new Rect();
        btnGift.getGlobalVisibleRect(endRect);

        PopupWebWindow window = PopupWebWindow.newInstance(activityPack.actUrl, activityPack.width, activityPack.height,
                startRect.left + startRect.width() / 2, startRect.top,
                endRect.left + endRect.width() / 2, endRect.top);
        // Dismissing the window hides the activity button until the next pack-flag change shows it
        // again; closing only reports an event.
        window.setListener(new PopupWebWindow.PopupWebWindowListener() {
            @Override
            public void onWindowDismissed() {
                imgAct.setVisibility(View.GONE);
            }

            @Override
            public void onWindowClosed() {
                HiidoReporter.reportEvent("PKbroadcastroom_activitypacket_close");
            }
        });
        DialogControl.INSTANCE.show(window);
        HiidoReporter.reportEvent("PKBROADCASTROOM_ACTIVITYPACKETTIME");
    }

    /**
     * No count is shown if both scores are 2000 or less, or if the duration is under 600. A
     * supporter of the winner gets score × getDragonScoreTimes(). A supporter of the loser gets a
     * count only when nobleBonus > 0: (int)(score × nobleRate) × times. With score 100, ratio 0.5
     * and times 2, that gives 50 × 2 = 100. The anchor1 side uses position 2 and the anchor2 side
     * uses position 1.
     */
    private void handlePkResult(PkResultEvent pkResultEvent) {
        // Without PK info nothing is shown, but the reset at the end still runs.
        PkInfo pkInfoBean = viewModel.getPkInfo();
        PkResult pkResult = pkResultEvent.result;
        if (pkInfoBean != null) {
            // The first logged value is getEndTime(), the same value compared below with the
            // anchor uids to find the supported side.
            Logger.info("DragonBallTips", "mySupportAnchorUid = %d, winnerAnchorUid = %d, " +
                            "anchor1Uid = %d, " +
                            "anchor2Uid =%d",
                    viewModel.getEndTime(),
                    pkResult.value3,
                    pkInfoBean.getAnchor1Uid(),
                    pkInfoBean.getAnchor2Uid());
            // 都是输 结束时的助力值必须大于2000
            if (pkResult.value2 <= 2000 && pkResult.value4 <= 2000) {
                Logger.info(this, "onPkStop all lose");
            } else if (pkResult.value5 < 600) { // 本场PK时长必须大于等于600
                Logger.info(this, "onPkStop all lose");
            } else if (pkResult.value3 == pkInfoBean.getAnchor1Uid()) { // 主播1赢
                if (viewModel.getEndTime() == pkInfoBean.getAnchor1Uid()) { // 支持的是赢的主播
                    // The (int) cast applies to getTotalScore() alone, before the multiplication
                    // by getDragonScoreTimes().
                    showDragonBallCount(2, (int) viewModel.getTotalScore()*viewModel.getDragonScoreTimes());
                } else if (viewModel.getEndTime() == pkInfoBean.getAnchor2Uid() && viewModel.getPkInfoBean().nobleBonus > 0) { // 支持的是输的主播，且助推活动开启
                    // Here the cast covers the product of score and nobleRate, so its fraction is
                    // dropped before the multiplier is applied.
                    showDragonBallCount(1, (int) (viewModel.getTotalScore() * viewModel.getPkInfoBean().nobleRate)*viewModel.getDragonScoreTimes());
                }
            } else if (pkResult.value3 == pkInfoBean.getAnchor2Uid()) { // 主播2赢
                if (viewModel.getEndTime() == pkInfoBean.getAnchor2Uid()) { // 支持的是赢的主播
                    showDragonBallCount(1,(int) viewModel.getTotalScore()*viewModel.getDragonScoreTimes());
                } else if (viewModel.getEndTime() == pkInfoBean.getAnchor1Uid() && viewModel.getPkInfoBean().nobleBonus > 0) {// 支持的是输的主播，且助推活动开启
                    showDragonBallCount(2,(int) (viewModel.getTotalScore() * viewModel.getPkInfoBean().nobleRate)*viewModel.getDragonScoreTimes());
                }
            }
        }
        // This reset runs whether or not a count was shown, so the next result does not reuse this
        // score or value.
        viewModel.setTotalScore(0);
        viewModel.setEndTime(0);
    }

    private void showDragonBallCount(int position, int count) {
        // A count appears only when game "001" is known and has gameStatus 1; otherwise the result
        // is dropped with no message.
        WebGameItemBean webGameItem = viewModel.getWebGameItem("001");
        if (webGameItem != null && webGameItem.gameStatus == 1) {
            dragonBallCountView.setType(position);
            dragonBallCountView.setNumber(count);
            // The view starts 90 dp below its resting place, the same offset the slide-in animates
            // from, so it sits at the slide-in's start point when it becomes visible.
            dragonBallCountView.setTranslationY(ScreenUtils.dpToPx(getContext(), 90.0F));
            dragonBallCountView.setVisibility(View.VISIBLE);

            // Clears any pending show or hide from an earlier result, then waits 500 ms. By then
            // the view made visible above has usually had a layout pass, and
            // updateDragonBallPosition needs that for a non-zero width.
            handler.removeCallbacks(hideDragonBallRunnable);
            handler.removeCallbacks(showDragonBallRunnable);
            handler.postDelayed(showDragonBallRunnable, 500);
        }
    }

    private void slideInDragonBall() {
        // A running slide-in is cancelled first; its listener then hides the view and does not
        // schedule the hide.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        // A detached fragment has no context for the dp conversion, so nothing is built.
        if (getContext() == null) {
            return;
        }
        showAnimator = createSlideInAnimator();
        //计算出坐标位置设置进去
        updateDragonBallPosition();
        showAnimator.start();
    }

    private void updateDragonBallPosition() {
        // A zero width means the view is not measured yet; the margin then stays as it was.
        int width = dragonBallCountView.getWidth();
        if(width != 0) {
            int[] location = new int[2];
            imgBtnGame.getLocationOnScreen(location);
            // Centres the count on a point 15 dp right of the game button's left edge and clamps
            // it at 0. With the button at x 300, 15 dp as 45 px and a width of 120, x = 300 + 45 −
            // 60 = 285.
            int x = location[0] + ScreenUtils.dpToPx(getContext(), 15.0F) - width / 2;
            if (x < 0) {
                x = 0;
            }

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dragonBallCountView.getLayoutParams();
            layoutParams.leftMargin = x;
            dragonBallCountView.setLayoutParams(layoutParams);
        }
    }

    private void slideOutDragonBall() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (getContext() == null) {
            return;
        }

        // Slides from rest down 90 dp in 250 ms; the listener hides the view when the slide ends
        // or is cancelled.
        hideAnimator = createSlideOutAnimator();
        hideAnimator.start();
    }

    /**
     * Both runnables are kept as fields so removeCallbacks can match the exact instances posted
     * earlier.
     */
    private final Runnable showDragonBallRunnable = new Runnable() {
        @Override
        public void run() {
            slideInDragonBall();
        }
    };

    private final Runnable hideDragonBallRunnable = new Runnable() {
        @Override
        public void run() {
            slideOutDragonBall();
        }
    };

    private AnimatorSet createSlideOutAnimator() {
        AnimatorSet slideOutAnimator = new AnimatorSet();
        slideOutAnimator.play(ObjectAnimator.ofFloat(dragonBallCountView, "translationY", 0, ScreenUtils.dpToPx(getContext(), 90.0F)));
        slideOutAnimator.setDuration(250);
        // End and cancel both set GONE, so an interrupted slide-out never leaves the count
        // showing.
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (dragonBallCountView != null) {
                    dragonBallCountView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dragonBallCountView != null) {
                    dragonBallCountView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (dragonBallCountView != null) {
                    dragonBallCountView.setVisibility(View.VISIBLE);
                }
            }
        });
        return slideOutAnimator;
    }


    private AnimatorSet createSlideInAnimator() {
        AnimatorSet slideInAnimator = new AnimatorSet();
        // Mirror of the slide-out: it moves from 90 dp below to rest in 250 ms.
        slideInAnimator.play(ObjectAnimator.ofFloat(dragonBallCountView, "translationY", ScreenUtils.dpToPx(getContext(), 90.0F), 0));
        slideInAnimator.setDuration(250);
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            // Each createSlideInAnimator call makes a new listener, so this flag starts false for
            // every slide-in.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (dragonBallCountView != null) {
                    dragonBallCountView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also delivers onAnimationEnd, so only a slide-in that finished
                // schedules this hide.
                if (cancelled) {
                    return;
                }
                // Keeps the count on screen for 3 s before the slide-out runs.
                handler.postDelayed(hideDragonBallRunnable, 3000);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (dragonBallCountView != null) {
                    dragonBallCountView.setVisibility(View.VISIBLE);
                }
            }
        });
        return slideInAnimator;
    }

    private void updateGameButton(boolean hasPkGame) {
        imgBtnGame.setVisibility(hasPkGame ? View.VISIBLE : View.GONE);
        // Copies the layout's current constraints, rewires only the activity button's start edge
        // and applies them back. With a game the activity button follows btn_game; without one it
        // follows btn_comment.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clBottom);
        constraintSet.connect(R.id.btn_act, ConstraintSet.START,
                hasPkGame ? R.id.btn_game : R.id.btn_comment,
                ConstraintSet.END);
        constraintSet.applyTo(clBottom);
    }
}
