/*
 * Wires the views of a PkAnchorInfoContainer layout into the container's fields and routes clicks
 * from six of them to the container's onViewClicked. The constructor looks up each view by
 * resource id, casts it to the field's type and assigns it straight into the target. For the six
 * clickable views it also keeps its own reference, so that unbind can later detach their
 * listeners. unbind must run at most once: it nulls the target's fields and releases the
 * listeners, and a second call throws.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.UserHeadView;

public class PkAnchorInfoContainer_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and cleared by unbind; a null value marks this binding as already
	 * released.
	 */
	private PkAnchorInfoContainer target;

	/**
	 * Kept only so unbind can remove the click listener that the constructor attached to the
	 * follow-host view.
	 */
	private View followHostView;
	private View nobleView;
	private View leftNameView;
	private View followLeftView;
	private View followRightView;
	private View rightNameView;

	@UiThread
	public PkAnchorInfoContainer_ViewBinding(PkAnchorInfoContainer target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing from source or the view is not of the
		// given class; the quoted text names the field in that error.
		target.ivHostAvatar = Utils.findRequiredViewAsType(source, R.id.iv_host_avatar, "field 'ivHostAvatar'", UserHeadView.class);
		target.ivSpeakAnim = Utils.findRequiredViewAsType(source, R.id.iv_speak_anim, "field 'ivSpeakAnim'", ImageView.class);
		target.rlAvatarContain = Utils.findRequiredViewAsType(source, R.id.rl_avatar_contain, "field 'rlAvatarContain'", RelativeLayout.class);
		target.tvHostTitle = Utils.findRequiredViewAsType(source, R.id.tv_host_title, "field 'tvHostTitle'", TextView.class);
		target.tvHostNick = Utils.findRequiredViewAsType(source, R.id.tv_host_nick, "field 'tvHostNick'", TextView.class);
		View view;
		// The lookup and the cast are two steps because the same View instance is needed both for
		// the typed field and for attaching the listener.
		view = Utils.findRequiredView(source, R.id.cb_follow_host, "field 'cbFollowHost' and method 'onViewClicked'");
		target.cbFollowHost = Utils.castView(view, R.id.cb_follow_host, "field 'cbFollowHost'", TextView.class);
		followHostView = view;
		// ButterKnife's debouncing listener filters rapid repeat taps and forwards the click with
		// the view itself, so onViewClicked can tell the six sources apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llHostContain = Utils.findRequiredViewAsType(source, R.id.ll_host_contain, "field 'llHostContain'", LinearLayout.class);
		target.rcvNoble = Utils.findRequiredViewAsType(source, R.id.rcv_noble, "field 'rcvNoble'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.iv_noble, "field 'ivNoble' and method 'onViewClicked'");
		target.ivNoble = Utils.castView(view, R.id.iv_noble, "field 'ivNoble'", ImageView.class);
		nobleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llTopView = Utils.findRequiredViewAsType(source, R.id.ll_top_view, "field 'llTopView'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_name_left, "field 'tvNameLeft' and method 'onViewClicked'");
		target.tvNameLeft = Utils.castView(view, R.id.tv_name_left, "field 'tvNameLeft'", TextView.class);
		leftNameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.cb_follow_left, "field 'cbFollowLeft' and method 'onViewClicked'");
		target.cbFollowLeft = Utils.castView(view, R.id.cb_follow_left, "field 'cbFollowLeft'", TextView.class);
		followLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llNameLeft = Utils.findRequiredViewAsType(source, R.id.ll_left_name, "field 'llNameLeft'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.cb_follow_right, "field 'cbFollowRight' and method 'onViewClicked'");
		target.cbFollowRight = Utils.castView(view, R.id.cb_follow_right, "field 'cbFollowRight'", TextView.class);
		followRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_right_name, "field 'tvRightName' and method 'onViewClicked'");
		target.tvRightName = Utils.castView(view, R.id.tv_right_name, "field 'tvRightName'", TextView.class);
		rightNameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llNameRight = Utils.findRequiredViewAsType(source, R.id.ll_name_right, "field 'llNameRight'", LinearLayout.class);
		target.rlNameContain = Utils.findRequiredViewAsType(source, R.id.rl_name_contain, "field 'rlNameContain'", RelativeLayout.class);
	}

	/**
	 * Releases every reference into the container and its views so the layout is no longer held
	 * through this binding.
	 */
	@Override
	@CallSuper
	public void unbind() {
		PkAnchorInfoContainer target = this.target;
		// Guards against a double unbind; after the first call target is null, so a second call
		// fails here instead of dereferencing cleared fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields are nulled, so a call that comes in while this method is still
		// running also hits the guard above.
		this.target = null;

		target.ivHostAvatar = null;
		target.ivSpeakAnim = null;
		target.rlAvatarContain = null;
		target.tvHostTitle = null;
		target.tvHostNick = null;
		target.cbFollowHost = null;
		target.llHostContain = null;
		target.rcvNoble = null;
		target.ivNoble = null;
		target.llTopView = null;
		target.tvNameLeft = null;
		target.cbFollowLeft = null;
		target.llNameLeft = null;
		target.cbFollowRight = null;
		target.tvRightName = null;
		target.llNameRight = null;
		target.rlNameContain = null;

		// Detaching the listeners removes the anonymous classes' link back to the container, and
		// only then is the stored view dropped.
		followHostView.setOnClickListener(null);
		followHostView = null;
		nobleView.setOnClickListener(null);
		nobleView = null;
		leftNameView.setOnClickListener(null);
		leftNameView = null;
		followLeftView.setOnClickListener(null);
		followLeftView = null;
		followRightView.setOnClickListener(null);
		followRightView = null;
		rightNameView.setOnClickListener(null);
		rightNameView = null;
	}
}
