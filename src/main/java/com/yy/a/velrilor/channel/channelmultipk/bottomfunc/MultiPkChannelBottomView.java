/*
 * Drives the bottom toolbar of a multi-PK channel screen, with gift, quick gift, game, speak,
 * stop-live, mic and video-setting buttons. It also shows a tip telling the local sender how many
 * more sends of the same gift reach the next guild banner level. setViewModel must be called
 * before any click or callback, since the handlers use the view model without a null check. That
 * call registers LiveData observers tied to the host activity, refreshes the buttons and starts
 * one load of the banner config. Live-state updates show or hide the stop, mic and setting
 * buttons, while gift broadcasts and the front-camera flag feed the tip.
 */
package com.yy.a.velrilor.channel.channelmultipk.bottomfunc;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaErrorEvent;
import com.yy.app.velrilor.basesdk.pk.bean.GuildBannerEffects;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import com.yy.a.velrilor.channel.channelmultipk.bean.MultiPkLiveState;
import com.yy.a.velrilor.channel.channelmultipk.bean.MultiPkLiveType;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.channel.channelmultipk.widget.MultiPkLiveSettingDialog;
import com.yy.app.velrilor.channel.channelpk.gift.FastGiftView;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.channel.channelmultipk.gift.ReceiverPopup.ReceiverItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also acts as the quick-gift view's click listener, registered in the constructor.
 */
public class MultiPkChannelBottomView extends FrameLayout implements FastGiftView.FastGiftClickListener {

    @BindView(R.id.multi_pk_button_gift)
    ImageButton buttonGift;

    @BindView(R.id.fast_gift_view)
    FastGiftView fastGiftView;

    @BindView(R.id.button_multi_pk_game)
    View buttonGame;

    @BindView(R.id.tv_guild_banner_combo_tips)
    TextView tvGuildBannerComboTips;

    @BindView(R.id.multi_stop_live_button)
    ImageView stopLiveButton;

    @BindView(R.id.multi_switch_mic_state_button)
    ImageView switchMicStateButton;

    @BindView(R.id.multi_pk_live_setting_button)
    ImageView videoSetting;

    /**
     * Null until setViewModel; every handler below except fetchGuildBannerConfig reads it
     * unchecked.
     */
    private MultiPkViewModel viewModel;
    /**
     * Null until the first load returns. On success its levels are sorted with the highest pkValue
     * first; on failure a default set is stored. Either way, later loads are skipped.
     */
    private GuildBannerEffects guildBannerConfig;
    /**
     * Follows the front-camera LiveData and gates the combo tip.
     */
    private AtomicBoolean comboTipsEnabled = new AtomicBoolean(false);
    /**
     * Created on first use and reused for later exit prompts.
     */
    private CommonDialog exitDialog;


    public MultiPkChannelBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, and binding before setListener, because the
        // bound fields stay null until both have run.
        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_channel_bottom_view, this, true);
        ButterKnife.bind(this, this);
        fastGiftView.setListener(this);
    }

    public MultiPkChannelBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Call once per view: each call registers another full set of observers on the activity.
     */
    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;
        observeViewModel();
        refreshBottomState();
    }

    @OnClick({R.id.multi_pk_button_gift, R.id.button_multi_pk_game, R.id.button_multi_pk_speak,
            R.id.multi_stop_live_button, R.id.multi_switch_mic_state_button, R.id.multi_pk_live_setting_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.multi_pk_button_gift:
                HiidoReporter.reportEvent("PKMultiRoom_clickgiftboxicon");
                // The panel opens only when LoginGuard.checkLogin returns false; the same gate
                // guards speak, game and quick gift.
                if (!LoginGuard.checkLogin(getContext()))
                    openGiftPanel();
                break;
            case R.id.button_multi_pk_game:
                HiidoReporter.reportEvent("PKMultiRoom_clickgameicon");
                openDragonPage();
                break;
            case R.id.button_multi_pk_speak:
                if (!LoginGuard.checkLogin(getContext())) {
                    triggerSpeak();
                }
                break;
            case R.id.multi_stop_live_button:
                HiidoReporter.reportEvent("PKMultiRoom_endingBroadcast");
                confirmExitLive();
                break;
            case R.id.multi_switch_mic_state_button:
                toggleMicState();
                break;
            case R.id.multi_pk_live_setting_button:
                MultiPkLiveSettingDialog settingDialog = new MultiPkLiveSettingDialog();
                settingDialog.setViewModel(viewModel);
                // The context is cast to BaseFragmentActivity, so this view must be inflated with
                // that activity itself as its context.
                settingDialog.show(((BaseFragmentActivity) getContext()).getSupportFragmentManager(), "MultiPkLiveSettingDialog");
                break;
            default:
                break;
        }
    }

    /**
     * When isStreaming is true, capture starts only if the first value from canSpeak is true;
     * otherwise its second value is shown as a toast. When isStreaming is false, capture stops.
     */
    private void toggleMicState() {
        if (viewModel.isStreaming()) {
            Pair<Boolean, String> pair = viewModel.canSpeak();
            if (pair.first) {
                viewModel.startCapture();
            } else {
                Toast.makeText(getContext(), pair.second, Toast.LENGTH_SHORT).show();
            }
        } else {
            viewModel.stopCapture();
        }
    }

    /**
     * A null context ends the call. OK calls stopPkAndLeave(true), and cancel does nothing.
     */
    private void confirmExitLive() {
        if (getContext() == null)
            return;
        if (exitDialog == null) {
            exitDialog = new CommonDialog(getContext());
        }
        exitDialog.showCenterOkCancelDialog("您确定要退出开播？", "确定", "取消", true, true, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {
                viewModel.stopPkAndLeave(true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Pushes the current quick gift, if one is selected, and sets the game button from
     * hasRecommendPk. It then asks the view model to refresh the recommendation and loads the
     * banner config if it is still missing.
     */
    private void refreshBottomState() {
        GiftInfo fastGift = viewModel.getSelectedGift();
        if (fastGift != null) {
            fastGiftView.setFastGift(fastGift);
        }
        buttonGame.setVisibility(viewModel.hasRecommendPk() ? VISIBLE : GONE);
        viewModel.refreshRecommendPk();
        fetchGuildBannerConfig();
    }

    private void observeViewModel() {
        // The host activity is the lifecycle owner, so each observer gets values only while the
        // activity is started and is removed when it is destroyed.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        viewModel.getSelectedGiftInfoLiveData().observe(activity, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleFastGift((GiftInfo) o);
            }

            private void handleFastGift(GiftInfo giftInfo) {
                fastGiftView.setFastGift(giftInfo);
            }
        });
        viewModel.getFastGiftVisibleLiveData().observe(activity, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleFastGiftVisibility((Boolean) o);
            }

            private void handleFastGiftVisibility(Boolean show) {
                // Until the quick-gift view holds a gift, visibility events are ignored and it
                // keeps its current state.
                if (fastGiftView.hasFastGift) {
                    fastGiftView.setVisibility(show ? VISIBLE : GONE);
                }
            }
        });
        viewModel.getGuessEnabledLiveData().observe(activity, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleGameButtonVisibility((Boolean) o);
            }

            private void handleGameButtonVisibility(Boolean show) {
                buttonGame.setVisibility(show ? VISIBLE : GONE);
            }
        });

        viewModel.getFrontCameraLiveData().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFront) {
                handleComboTipsState(isFront);
            }

            private void handleComboTipsState(Boolean isFront) {
                // Set before the replay below, because refreshGuildBannerTips returns early while
                // this flag is false.
                comboTipsEnabled.set(isFront);
                if (!isFront) {
                    tvGuildBannerComboTips.setVisibility(GONE);
                } else {
                    // When the tip is enabled while hidden, the last broadcast is replayed only
                    // under three conditions. The local user must have sent it, its target must be
                    // the receiver now selected, and it must be the first hit of a combo
                    // (comboHits 1).
                    if (tvGuildBannerComboTips.getVisibility() == GONE) {
                        GiftBroadcastEvent event = viewModel.getGiftBroadcastLiveData().getValue();
                        ReceiverItem giftTarget = viewModel.getSelectedGiftListener();
                        if (event != null && giftTarget != null && event.broadcastInfo.getSenderUid() == viewModel.getLoginUid() && event.broadcastInfo.getTargetUid() == giftTarget.uid && event.broadcastInfo.getGiftExpand().comboInfo.comboHits == 1) {
                            refreshGuildBannerTips(event.broadcastInfo);
                        }
                    }
                }
            }
        });
        viewModel.getGiftBroadcastLiveData().observe(activity, new Observer<GiftBroadcastEvent>() {
            @Override
            public void onChanged(GiftBroadcastEvent giftBroadcastEvent) {
                handleGiftBroEvent(giftBroadcastEvent);
            }

            private void handleGiftBroEvent(GiftBroadcastEvent event) {
                // Only availability is checked here; the sender check, front-camera gate and
                // config wait happen in refreshGuildBannerTips.
                if (event != null && event.broadcastInfo.isAvailable()) {
                    refreshGuildBannerTips(event.broadcastInfo);
                }
            }
        });

        viewModel.getPkLiveTypeLiveData().observe(activity, new Observer<MultiPkLiveState>() {
            @Override
            public void onChanged(@Nullable MultiPkLiveState multiPkLiveState) {
                handlePkLiveState(multiPkLiveState);
            }

            private void handlePkLiveState(@Nullable MultiPkLiveState multiPkLiveState) {
                // A null state changes nothing. When not live, all three buttons are hidden. When
                // live, the stop button shows, plus either the mic toggle for voice (icon chosen
                // by isStreaming) or the setting button for video.
                if (multiPkLiveState != null) {
                    if (stopLiveButton != null) {
                        stopLiveButton.setVisibility(multiPkLiveState.isLive ? VISIBLE : GONE);
                    }
                    if (multiPkLiveState.isLive) {
                        if (multiPkLiveState.liveType == MultiPkLiveType.VOICE_LIVE && switchMicStateButton != null) {
                            switchMicStateButton.setVisibility(VISIBLE);
                            switchMicStateButton.setImageResource(viewModel.isStreaming() ? R.drawable.icon_multi_pk_mic_state_close : R.drawable.icon_multi_pk_mic_state_open);
                            videoSetting.setVisibility(View.GONE);
                        } else if (multiPkLiveState.liveType == MultiPkLiveType.VIDEO_LIVE && videoSetting != null) {
                            if (switchMicStateButton != null) {
                                switchMicStateButton.setVisibility(View.GONE);
                            }
                            if (videoSetting != null) {
                                videoSetting.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (switchMicStateButton != null) {
                            switchMicStateButton.setVisibility(View.GONE);
                        }
                        if (videoSetting != null) {
                            videoSetting.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        viewModel.getMediaErrorLiveData().observe(activity, new Observer<MediaErrorEvent>() {
            @Override
            public void onChanged(@Nullable MediaErrorEvent event) {
                handleMediaError(event);
            }

            private void handleMediaError(@Nullable MediaErrorEvent event) {
                if (event != null && switchMicStateButton != null) {
                    // Error code 2 shows the closed-mic icon; any other code shows the open one.
                    switchMicStateButton.setImageResource(event.errorCode == 2 ? R.drawable.icon_multi_pk_mic_state_close : R.drawable.icon_multi_pk_mic_state_open);
                }
            }
        });
    }

    private void openGiftPanel() {
        // Posting true opens the panel in whatever observes this LiveData; setValue must run on
        // the main thread.
        viewModel.getShowGiftPanelLiveData().setValue(true);
    }

    private void triggerSpeak() {
        // The value is null; the call acts only as a signal to observers.
        viewModel.getShowInputLiveData().setValue(null);
    }

    @Override
    public void onFastGiftClick() {
        HiidoReporter.reportEvent("PKMultiRoom_clickquicksendgifticon");
        if (!LoginGuard.checkLogin(getContext())) {
            MultiPkAnchorInfo anchor = getAvailableAnchor();
            if (anchor != null) {
                viewModel.sendPkGift(anchor.getUid(), anchor.getNick(), 1, fastGiftView.giftCount, true);
            } else {
                Toast.makeText(getContext(), ResourceUtil.getString3(R.string.multi_channel_fast_gift_no_anchor_tips), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the first anchor, or null for a null or empty list.
     */
    private MultiPkAnchorInfo getAvailableAnchor() {
        List<MultiPkAnchorInfo> anchorList = viewModel.getAnchorInfoList();
        if (!CollectionUtils.isEmpty(anchorList)) {
            return anchorList.get(0);
        }
        return null;
    }

    private void openDragonPage() {
        if (!LoginGuard.checkLogin(getContext())) {
            HiidoReporter.reportEvent("pkcastroom_enterDragonpage_bottom");
            ActivityNavigator.openWebGame(getContext(), "", 0);
        }
    }

    /**
     * Requests only while the config is null, so calls after a result are no-ops. Calls made
     * before the callback returns each start another request.
     */
    private void fetchGuildBannerConfig() {
        if (viewModel != null && guildBannerConfig == null) {
            viewModel.loadPkConfig(new SimpleCallback<GuildBannerEffects>() {
                @Override
                public void onSuccess(GuildBannerEffects guildBannerEffects) {
                    Logger.info("MultiPkChannel", "getGuildBannerEffectList on success!");
                    guildBannerConfig = guildBannerEffects;
                    sortGuildBannerLevels();
                }

                @Override
                public void onFailure(String msg) {
                    Logger.info("MultiPkChannel", "getGuildBannerEffectList on fail!");
                    guildBannerConfig = GuildBannerEffects.createDefault();
                }
            });
        }
    }

    /**
     * Sorts each group's levels by pkValue, highest first: 100, 1000, 500 becomes 1000, 500, 100.
     * findTargetLevel depends on this order. A default config stored on failure is not sorted
     * here.
     */
    private void sortGuildBannerLevels() {
        if (guildBannerConfig != null && !CollectionUtils.isEmpty(guildBannerConfig.bannerStyles)) {
            List<GuildBannerEffects.EffectGroup> groups = guildBannerConfig.bannerStyles;
            for (GuildBannerEffects.EffectGroup group : groups) {
                if (!CollectionUtils.isEmpty(group.bannerLevels)) {
                    Collections.sort(group.bannerLevels, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareThreshold((GuildBannerEffects.EffectItem) lhs, (GuildBannerEffects.EffectItem) rhs);
                        }

                        private int compareThreshold(GuildBannerEffects.EffectItem lhs, GuildBannerEffects.EffectItem rhs) {
                            return Long.compare(rhs.pkValue, lhs.pkValue);
                        }
                    });
                }
            }
        }
    }

    private void refreshGuildBannerTips(GiftBroInfo broInfo) {
        // If any of these conditions holds, the method also retries the config load, which does
        // nothing once a config is stored.
        if (broInfo.getSenderUid() != viewModel.getLoginUid()
                || !comboTipsEnabled.get()
                || guildBannerConfig == null
                || broInfo.getGift().getLevels() == null) {
            fetchGuildBannerConfig();
            return;
        }
        GuildBannerEffects.EffectGroup target = getGuildBannerStyle();
        if (target != null && !CollectionUtils.isEmpty(target.bannerLevels)) {
            long currentTotalPkValue = calcComboPkValue(broInfo);
            if (currentTotalPkValue == -1) {
                Logger.error(this, "updatePkGuildBannerText fail, currentTotalPkValue == -1!");
                return;
            }
            GuildBannerEffects.EffectItem targetLevel = findTargetLevel(target, currentTotalPkValue);
            if (targetLevel == null) {
                Logger.error(this, "updatePkGuildBannerText fail, targetLevel == null");
                return;
            }
            long pkValueBySingleGift = calcGiftPkValue(broInfo);
            // Reached only when the total meets or passes every level; the tip is hidden.
            if (currentTotalPkValue >= targetLevel.pkValue) {
                if (tvGuildBannerComboTips.getVisibility() == View.VISIBLE) {
                    tvGuildBannerComboTips.setVisibility(View.GONE);
                }
            } else {
                // The remaining gap is divided by the value of one send and rounded up. With level
                // 500, total 300 and one send worth 100, this gives ceil(200/100) = 2; a gap of
                // 250 gives ceil(2.5) = 3. A one-send value of 0 divides to infinity and casts to
                // Integer.MAX_VALUE, which the check below catches.
                int times = (int) Math.ceil((targetLevel.pkValue - currentTotalPkValue) / ((double) pkValueBySingleGift));
                // At 1000 or more, the tip is left as it was.
                if (times >= 1000) {
                    return;
                }
                String display = ResourceUtil.getFormattedString(R.string.guild_banner_combo_tips, times, targetLevel.level, targetLevel.name);
                String sub = String.valueOf(times);
                SpannableString spannableString = new SpannableString(display);
                // Colors the first occurrence of the count's digits in the formatted text.
                int start = display.indexOf(sub);
                int end = start + sub.length();
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E1BBFF")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // One more character, two positions after the count, gets the same color.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E1BBFF")), end + 2, end + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvGuildBannerComboTips.setText(spannableString);
                if (tvGuildBannerComboTips.getVisibility() == View.GONE) {
                    tvGuildBannerComboTips.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Picks the first group whose type is 2, or null if there is none.
     */
    private GuildBannerEffects.EffectGroup getGuildBannerStyle() {
        GuildBannerEffects.EffectGroup target = null;
        if (guildBannerConfig != null && !CollectionUtils.isEmpty(guildBannerConfig.bannerStyles)) {
            List<GuildBannerEffects.EffectGroup> groups = guildBannerConfig.bannerStyles;
            for (GuildBannerEffects.EffectGroup group : groups) {
                if (group.type == 2) {
                    target = group;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Computes price × count × comboHits, integer-divided by 10: price 100, count 10 and 3 hits
     * give 300. Returns -1 only when the gift is null.
     */
    private long calcComboPkValue(GiftBroInfo broInfo) {
        long currentTotalPkValue = -1;
        GiftInfo giftInfo = broInfo.getGift();
        if (giftInfo != null) {
            currentTotalPkValue = (giftInfo.getPrice() * broInfo.getGiftCount() * broInfo.getGiftExpand().comboInfo.comboHits) / 10;
        }
        return currentTotalPkValue;
    }

    /**
     * Uses the same formula for a single send: price 100 and count 10 give 100. Integer division
     * makes it 0 when price × count is under 10.
     */
    private long calcGiftPkValue(GiftBroInfo broInfo) {
        long pkValueBySingleGift = -1;
        GiftInfo giftInfo = broInfo.getGift();
        if (giftInfo != null) {
            pkValueBySingleGift = (giftInfo.getPrice() * broInfo.getGiftCount()) / 10;
        }
        return pkValueBySingleGift;
    }

    /**
     * With levels sorted highest first, scanning from the end finds the smallest level above the
     * total: levels 1000, 500, 100 and total 300 give 500. If no level is above the total, index 0
     * (the highest) is returned: total 1200 gives 1000, and the caller then hides the tip.
     */
    private GuildBannerEffects.EffectItem findTargetLevel(GuildBannerEffects.EffectGroup target, long totalPkValue) {
        GuildBannerEffects.EffectItem targetLevel = null;
        for (int i = target.bannerLevels.size() - 1; i >= 0; i--) {
            GuildBannerEffects.EffectItem temp = target.bannerLevels.get(i);
            if (temp.pkValue > totalPkValue) {
                targetLevel = temp;
                break;
            }
        }
        if (targetLevel == null) {
            targetLevel = target.bannerLevels.get(0);
        }
        return targetLevel;
    }

    /**
     * Stops the quick-gift breathing animation; does nothing once unbind has nulled the field.
     */
    public void releaseGiftView() {
        if (fastGiftView != null) {
            fastGiftView.stopBreathing();
        }
    }
}
