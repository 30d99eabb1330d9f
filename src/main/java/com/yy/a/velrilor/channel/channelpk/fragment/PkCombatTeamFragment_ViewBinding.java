/*
 * Binds PkCombatTeamFragment's annotated fields to their views in a given root and routes clicks
 * on both join buttons to its onClick. The constructor looks up each required view by id. unbind
 * clears every field and click listener, and once the bindings are cleared, a second unbind throws
 * IllegalStateException.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class PkCombatTeamFragment_ViewBinding implements Unbinder {
    private PkCombatTeamFragment target;

    /**
     * Kept apart from the fragment's fields so that unbind can still remove the listeners after
     * those fields are nulled.
     */
    private View purpleJoinView;
    private View blueJoinView;

    @UiThread
    public PkCombatTeamFragment_ViewBinding(final PkCombatTeamFragment target, View source) {
        this.target = target;


        target.tvTeamCountPurple = Utils.findRequiredViewAsType(source, R.id.tv_team_count_purple, "field 'tvTeamCountPurple'", TextView.class);
        target.tvTeamCountBlue = Utils.findRequiredViewAsType(source, R.id.tv_team_count_blue, "field 'tvTeamCountBlue'", TextView.class);

        // The button is stored both as the typed field and as the listener view. Its debounced
        // listener forwards to target.onClick, which switches on the view id.
        purpleJoinView =
        target.buttonJoinTeamPurple = Utils.castView(Utils.findRequiredView(source, R.id.button_join_team_purple, "field 'buttonJoinTeamPurple' and method 'onClick'"), R.id.button_join_team_purple, "field 'buttonJoinTeamPurple'", ImageView.class);
        purpleJoinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        blueJoinView =
        target.buttonJoinTeamBlue = Utils.castView(Utils.findRequiredView(source, R.id.button_join_team_blue, "field 'buttonJoinTeamBlue' and method 'onClick'"), R.id.button_join_team_blue, "field 'buttonJoinTeamBlue'", ImageView.class);
        blueJoinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.teamListPurple = Utils.findRequiredViewAsType(source, R.id.rv_team_list_purple, "field 'teamListPurple'", RecyclerView.class);
        target.teamListBlue = Utils.findRequiredViewAsType(source, R.id.rv_team_list_blue, "field 'teamListBlue'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkCombatTeamFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later call fail at the check above.
        this.target = null;


        target.tvTeamCountPurple = null;
        target.tvTeamCountBlue = null;
        target.buttonJoinTeamPurple = null;
        target.buttonJoinTeamBlue = null;
        target.teamListPurple = null;
        target.teamListBlue = null;


        // The listeners are removed so the views no longer call into the fragment after unbind.
        purpleJoinView.setOnClickListener(null);
        purpleJoinView = null;


        blueJoinView.setOnClickListener(null);
        blueJoinView = null;


    }
}
