/*
 * Shows a PK match panel on a channel screen. It reads seven LiveData streams from a shared
 * GameViewModel and sends each one to the anchor info container, to the three PK widgets (score
 * panel, progress bar, countdown), or to both. Room-enter snapshots drive the main path:
 * showPkInfo passes them to the anchor container and updates the countdown. It then orders the two
 * teams so the current channel sits on the left, and shows or hides the PK widgets together.
 * updateCountDown sets hasCountDown, which showPkInfo reads afterwards, so that call must come
 * first. Views are bound in onCreateView before anything reads them and unbound in onDestroyView.
 */
package com.yy.a.velrilor.mimi.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserListMessage;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkBaseInfoBean;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkInfoBean;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkTeamInfoBean;
import com.yy.a.velrilor.basesdk.mimi.event.ChannelHeartEvent;
import com.yy.a.velrilor.basesdk.mimi.event.LiveEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiActEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiEffectEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiGiftEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiPairEvent;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkCountDownView;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.mimi.GameViewModel;
import com.yy.a.velrilor.mimi.info.anchorinfo.MimiAnchorInfoContainer;
import com.yy.a.velrilor.mimi.info.widget.PKValueContainer;
import com.yy.a.velrilor.mimi.info.widget.ProgressContainer;

public class MimiInfoFragment extends ChannelTemplate<GameViewModel> implements PkCountDownView.CountDownListener {

    private View rootView;
    @BindView(R.id.container_progress_ber)
    ProgressContainer containerProgressBer;
    @BindView(R.id.view_count_down)
    PkCountDownView viewCountDown;
    @BindView(R.id.container_pk_value)
    PKValueContainer containerPkValue;
    @BindView(R.id.container_anchor_info)
    MimiAnchorInfoContainer anchorInfoContainer;
    /**
     * Set by updateCountDown from whether the PK id is empty. showPkInfo shows the PK widgets only
     * while it is true. It keeps its last value when a snapshot has no baseInfo.
     */
    private boolean hasCountDown;
    /**
     * True when the accepter must go on the left because the challenger is not the current
     * channel. It is recomputed on each showPkInfo call that reaches the ordering step.
     */
    private boolean needSwap;
    /**
     * The two teams in display order after showPkInfo's ordering step. Both are null until the
     * first snapshot that has both teams and a running countdown.
     */
    MimiPkTeamInfoBean leftPkInfo;
    MimiPkTeamInfoBean rightPkInfo;

    /**
     * Kept so onDestroyView can release the four bound widget fields.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is fetched before inflating because observeViewModel and initAnchorInfo
        // both read it.
        viewModel = getViewModel(GameViewModel.class);
        this.rootView = inflater.inflate(R.layout.fragment_mimi_info, container, false);
        // Binding must come before observeViewModel, initCountDown and initAnchorInfo, which all
        // touch the bound widgets. The observers use getViewLifecycleOwner, so they stop when this
        // view is destroyed.
        unbinder = ButterKnife.bind(this, rootView);
        observeViewModel();
        initCountDown();
        initAnchorInfo();
        return rootView;
    }

    /**
     * Starts with the PK widgets hidden and hands the view model to the anchor container. It then
     * replays the room-enter snapshot the view model already holds, so the panel fills without
     * waiting for a new event.
     */
    private void initAnchorInfo() {
        setPkVisible(false);
        anchorInfoContainer.setViewModel(viewModel);
        MimiGiftEvent e = viewModel.getRoomEnterEvents().getValue();
        if (e != null) {
            anchorInfoContainer.onRoomEvent(e.gift);
            showPkInfo(e.gift);
        }
    }


    private void observeViewModel() {
        viewModel.getRoomEnterEvents().observe(getViewLifecycleOwner(), new Observer<MimiGiftEvent>() {
            @Override
            public void onChanged(@Nullable MimiGiftEvent giftEvent) {
                handleGift(giftEvent);
            }

            // Passes the snapshot's gift payload to showPkInfo, which returns early when that
            // payload is null.
            private void handleGift(@Nullable MimiGiftEvent giftEvent) {
                showPkInfo(giftEvent.gift);
            }
        });
        viewModel.getPkStateEvents().observe(getViewLifecycleOwner(), new Observer<MimiActEvent>() {
            @Override
            public void onChanged(@Nullable MimiActEvent messageEvent) {
                handleAct(messageEvent);
            }

            // Status updates go through showPkStatus, which can hide the PK widgets but never
            // shows them.
            private void handleAct(@Nullable MimiActEvent messageEvent) {
                showPkStatus(messageEvent.act);
            }

        });
        viewModel.getPkResultEvents().observe(getViewLifecycleOwner(), new Observer<MimiEffectEvent>() {
            @Override
            public void onChanged(@Nullable MimiEffectEvent mimiEffectEvent) {
                handleEffect(mimiEffectEvent);
            }

            // Only the effect's config reaches the anchor container, and a null event is ignored.
            private void handleEffect(MimiEffectEvent mimiEffectEvent) {
                if (mimiEffectEvent != null) {
                    if (anchorInfoContainer != null) {
                        anchorInfoContainer.onAnchorUpdate(mimiEffectEvent.getConfig());
                    }
                }
            }

        });

        viewModel.getPkScoreEvents().observe(getViewLifecycleOwner(), new Observer<MimiPairEvent>() {
            @Override
            public void onChanged(@Nullable MimiPairEvent mimiPairEvent) {
                handlePair(mimiPairEvent);
            }

            private void handlePair(MimiPairEvent mimiPairEvent) {
                showPkValue(mimiPairEvent);
            }
        });
        viewModel.getPkTimeEvents().observe(getViewLifecycleOwner(), new Observer<ChannelHeartEvent>() {
            @Override
            public void onChanged(@Nullable ChannelHeartEvent channelHeartEvent) {
                handleHeart(channelHeartEvent);
            }

            private void handleHeart(ChannelHeartEvent channelHeartEvent) {
                if (channelHeartEvent != null) {
                    if (anchorInfoContainer != null) {
                        anchorInfoContainer.onChannelHeartEvent(channelHeartEvent);
                    }
                }
            }
        });

        viewModel.getPkMessageEvents().observe(getViewLifecycleOwner(), new Observer<LiveEvent>() {
            @Override
            public void onChanged(@Nullable LiveEvent liveEvent) {
                handleLive(liveEvent);
            }

            private void handleLive(LiveEvent liveEvent) {
                if (liveEvent != null) {
                    if (anchorInfoContainer != null) {
                        anchorInfoContainer.onStateEvent(liveEvent);
                    }
                }
            }
        });

        viewModel.getKickLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelUserListMessage>() {
            @Override
            public void onChanged(@Nullable ChannelUserListMessage channelUserListMessage) {
                handleUserList(channelUserListMessage);
            }

            // Only the user list is passed on; a null message leaves the anchor container
            // unchanged.
            private void handleUserList(ChannelUserListMessage channelUserListMessage) {
                if (channelUserListMessage != null) {
                    anchorInfoContainer.onChannelUsers(channelUserListMessage.getUsers());
                }

            }
        });

    }


    /**
     * The factory takes no arguments and sets no Bundle, since the data comes from GameViewModel.
     */
    public static MimiInfoFragment newInstance() {
        MimiInfoFragment fragment = new MimiInfoFragment();
        return fragment;
    }

    /**
     * event.first and event.second are passed in the order received; setTopHonors decides which
     * one goes on the left.
     */
    private void showPkValue(MimiPairEvent event) {
        containerPkValue.setTopHonors(event.first, event.second);
    }

    /**
     * The anchor container always gets the status first. A pkStatus of 0 hides the three widgets.
     * Any other value only refreshes the countdown, so the widgets stay hidden until a room-enter
     * snapshot shows them.
     */
    private void showPkStatus(MimiPkBaseInfoBean gift) {
        Logger.debug(this, "Mimi onPkstatus-----");
        if (anchorInfoContainer != null) {
            anchorInfoContainer.onAnchorEvent(gift);
        }
        if (gift.pkStatus == 0) {
            setPkVisible(false);
        } else {
            updateCountDown(gift);
        }

    }

    /**
     * Main path for room-enter snapshots. The anchor container gets the snapshot first, then
     * baseInfo is checked: pkStatus 0 hides the widgets and stops, otherwise updateCountDown sets
     * hasCountDown. With both teams present and a countdown running, it calls reportLeave, orders
     * the sides, fills scores and progress, and shows the widgets. Without a countdown the widgets
     * are hidden.
     */
    private void showPkInfo(MimiPkInfoBean pkInfoResult) {
        Logger.debug(this, "Mimi onPkinfo-----");
        if (pkInfoResult == null)
            return;

        anchorInfoContainer.onRoomEvent(pkInfoResult);
        // A missing baseInfo skips the status check and leaves hasCountDown at its previous value.
        if (pkInfoResult.baseInfo != null) {
            if (pkInfoResult.baseInfo.pkStatus == 0) {
                setPkVisible(false);
                return;
            }
            updateCountDown(pkInfoResult.baseInfo);
        }


        // Both teams are needed to order the sides. If either is missing, the widgets keep their
        // current visibility.
        if (pkInfoResult.challenger == null || pkInfoResult.accepter == null) {
            return;
        }

        if (hasCountDown) {
            viewModel.reportLeave();
            // Example: challenger 10/1, accepter 20/2, current channel 20/2. The sides differ and
            // the challenger is not the current channel, so needSwap is true and the accepter goes
            // on the left. When both sides are the same channel, or the challenger is the current
            // one, there is no swap.
            if (pkInfoResult.challenger.sid == pkInfoResult.accepter.sid && pkInfoResult.challenger.ssid == pkInfoResult.accepter.ssid) {
                needSwap = false;
            } else if (pkInfoResult.challenger.sid == viewModel.getChannelId()
                    && pkInfoResult.challenger.ssid == viewModel.getChannelSid()) {
                needSwap = false;
            } else {
                needSwap = true;
            }
            //当前频道显示在左侧
            if (needSwap) {
                leftPkInfo = pkInfoResult.accepter;
                rightPkInfo = pkInfoResult.challenger;
            } else {
                leftPkInfo = pkInfoResult.challenger;
                rightPkInfo = pkInfoResult.accepter;
            }

            //修正后，更新进度条信息
            containerPkValue.setPkValues(leftPkInfo, rightPkInfo);
            // Both widgets get the same left/right order, so the left score and the left bar
            // belong to the same team.
            containerProgressBer.setProgress(leftPkInfo, rightPkInfo);

            setPkVisible(true);
        } else {
            setPkVisible(false);
        }
    }

    /**
     * CollectionUtils.isEmpty on pkId decides whether a countdown runs. The countdown view
     * receives the new info only in that case; otherwise it keeps its old data.
     */
    private void updateCountDown(MimiPkBaseInfoBean gift) {
        if (CollectionUtils.isEmpty(gift.pkId)) {
            hasCountDown = false;
        } else {
            hasCountDown = true;
        }
        if (hasCountDown) {
            viewCountDown.setPkInfo(gift);
        }
    }

    /**
     * Registers this fragment's onTick as the countdown callback.
     */
    private void initCountDown() {
        viewCountDown.setOnCountDownListener(this);
    }

    /**
     * The three PK widgets always change visibility together, and GONE also removes them from
     * layout. The anchor container is never hidden here.
     */
    public void setPkVisible(boolean visible) {
        if (visible) {
            containerPkValue.setVisibility(View.VISIBLE);
            containerProgressBer.setVisibility(View.VISIBLE);
            viewCountDown.setVisibility(View.VISIBLE);
        } else {
            containerPkValue.setVisibility(View.GONE);
            containerProgressBer.setVisibility(View.GONE);
            viewCountDown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // unbinder is null only if onCreateView never ran. Unbinding nulls the four bound widget
        // fields.
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onTick(long pkDuration) {

    }
}
