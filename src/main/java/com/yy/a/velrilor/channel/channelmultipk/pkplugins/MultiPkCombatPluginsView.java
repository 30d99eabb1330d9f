/*
 * Shows the current combat state (idle, countdown, locked or combating) and, when a result
 * arrives, picks the anchor to celebrate. setViewModel must run before any update: it hands the
 * view model to the child result view and subscribes to two LiveData streams on the host
 * activity's lifecycle. State values pass through updateStateInfo into updateState, which switches
 * the background and label visibility, and then the timer text is set. Result values pass through
 * updateResult, which sorts, filters and thresholds the anchor list. It then asks the result view
 * to play either the ace or the victory animation.
 */
package com.yy.a.velrilor.channel.channelmultipk.pkplugins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.pk.event.PkUserHelper;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkCombatResultInfo;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkCombatState;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.utils.TimeUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Plugin view of the PK state and the result popup.
 */
public class MultiPkCombatPluginsView extends ConstraintLayout {

    @BindView(R.id.iv_area_bg)
    ImageView ivAreaBg;
    @BindView(R.id.tv_pk_state_idle)
    TextView tvPkStateIdle;
    @BindView(R.id.tv_pk_state_countdown)
    TextView tvPkStateCountdown;
    @BindView(R.id.tv_pk_state_locked)
    TextView tvPkStateLocked;
    @BindView(R.id.tv_pk_state_combating)
    TextView tvPkStateCombating;
    @BindView(R.id.multi_pk_combat_result_view)
    MultiPkCombatResultView combatResultView;

    private MultiPkViewModel viewModel;
    /**
     * The last state applied to the views. It starts as IDLE, so a first IDLE update changes
     * nothing and leaves the views as the layout inflated them.
     */
    private MultiPkCombatState currentState = MultiPkCombatState.IDLE;

    public MultiPkCombatPluginsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkCombatPluginsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_channel_combat_plugins, this, true);
        ButterKnife.bind(this, this);
    }

    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;
        // combatResultView is null once unbind has cleared the bindings, so the child is only
        // wired while bound.
        if (this.combatResultView != null) {
            this.combatResultView.setViewModel(viewModel);
        }

        bindViewModels();
    }

    /**
     * Subscribes to plugin state and result updates with the activity as lifecycle owner, so the
     * observers are dropped when it is destroyed. Each call adds another pair of observers.
     */
    @SuppressWarnings("unchecked")
    private void bindViewModels() {
        // This cast needs the view to be inflated with an AppCompatActivity context; any other
        // context throws ClassCastException here.
        final AppCompatActivity context = (AppCompatActivity) getContext();

        this.viewModel.getPkPluginsLiveData().observe(context, new Observer<MultiPkCombatPluginsState>() {
            @Override
            public void onChanged(MultiPkCombatPluginsState stateInfo) {
                updateStateInfo(stateInfo);
            }
        });

        this.viewModel.getUserHelperLiveData().observe(context, new Observer<PkUserHelper>() {
            @Override
            public void onChanged(PkUserHelper result) {
                // resultInfo may be null; updateResult returns early in that case.
                updateResult(result.resultInfo);
            }
        });
    }

    /**
     * Uses a locked background for LOCKED and the normal one otherwise, and shows exactly the one
     * label matching the state. An unchanged state returns early, but the caller still refreshes
     * the timer text.
     */
    private void updateState(MultiPkCombatState state) {
        if (state == this.currentState) {
            return;
        }

        this.currentState = state;

        this.ivAreaBg.setImageResource(
                this.currentState == MultiPkCombatState.LOCKED
                        ? R.drawable.bg_multi_pk_combat_plugin_locked
                        : R.drawable.bg_multi_pk_combat_plugin_normal
        );

        this.tvPkStateIdle.setVisibility(
                this.currentState == MultiPkCombatState.IDLE
                        ? VISIBLE : GONE
        );

        this.tvPkStateCombating.setVisibility(
                this.currentState == MultiPkCombatState.COMBATING
                        ? VISIBLE : GONE
        );

        this.tvPkStateCountdown.setVisibility(
                this.currentState == MultiPkCombatState.COUNTDOWN
                        ? VISIBLE : GONE
        );

        this.tvPkStateLocked.setVisibility(
                this.currentState == MultiPkCombatState.LOCKED
                        ? VISIBLE : GONE
        );
    }

    private void updateStateInfo(MultiPkCombatPluginsState stateInfo) {
        updateState(stateInfo.state);

        // The remaining time defaults to 0 when info is null, and remainTime is narrowed to int.
        int seconds = 0;
        if (stateInfo.info != null) {
            seconds = (int) stateInfo.info.remainTime;
        }

        // Only COMBATING and COUNTDOWN show a number; other states only change visibility.
        switch (stateInfo.state) {
            case COMBATING:
                this.tvPkStateCombating.setText(
                        TimeUtil.formatSeconds(seconds)
                );
                break;

            case COUNTDOWN:
                // The countdown shows the remaining time minus 5. For example, remainTime 8 gives
                // "3", and with no info it gives "-5".
                this.tvPkStateCountdown.setText(
                        String.valueOf(seconds - 5)
                );
                break;
        }
    }

    /**
     * Edits result.anchorList in place (sorting and removing entries) and may fill in
     * topAnchor.nick, so anyone holding the same PkUserHelper sees these changes.
     */
    private void updateResult(MultiPkCombatResultInfo result) {
        if (result == null) {
            return;
        }

        if (CollectionUtils.isEmpty(result.anchorList)) {
            showEmptyResult();
            return;
        }

        // Sorts in descending order of support. For supports 300 and 2500, compare(300, 2500)
        // returns 2200, so the 2500 anchor comes first.
        Collections.sort(result.anchorList, new Comparator<MultiPkCombatResultInfo.Anchor>() {
            @Override
            public int compare(MultiPkCombatResultInfo.Anchor a1, MultiPkCombatResultInfo.Anchor a2) {
                return (int)(a2.support - a1.support);
            }
        });

        // Drops anchors that the view model does not report as PK anchors. Because the list is
        // sorted first, index 0 afterwards is the remaining anchor with the highest support.
        // Iterator.remove allows removal during iteration without a
        // ConcurrentModificationException.
        for (Iterator<MultiPkCombatResultInfo.Anchor> iterator = result.anchorList.iterator(); iterator.hasNext();) {
            MultiPkCombatResultInfo.Anchor anchor = iterator.next();
            if (!this.viewModel.isPkAnchor(anchor.uid)) {
                iterator.remove();
            }
        }

        // If every anchor was filtered out, the ace animation plays instead of a victory.
        if (CollectionUtils.isEmpty(result.anchorList)) {
            showEmptyResult();
            return;
        }

        MultiPkCombatResultInfo.Anchor topAnchor = result.anchorList.get(0);
        // Fills a missing nick from the view model before the anchor is shown on the card.
        if (CollectionUtils.isEmpty(topAnchor.nick)) {
            topAnchor.nick = this.viewModel.getAnchorNick(topAnchor.uid);
        }

        // The threshold is strictly above 2000: support 2001 plays the victory animation, while
        // 2000 plays the ace animation.
        if (topAnchor.support > 2000) {
            showTopAnchor(topAnchor);
        } else {
            showEmptyResult();
        }
    }

    /**
     * Both show methods do nothing once unbind has cleared combatResultView.
     */
    private void showEmptyResult() {
        if (this.combatResultView != null) {
            this.combatResultView.playAceAnimation();
        }
    }

    private void showTopAnchor(MultiPkCombatResultInfo.Anchor topAnchor) {
        if (this.combatResultView != null) {
            this.combatResultView.playVictoryAnimation(topAnchor);
        }
    }

}
