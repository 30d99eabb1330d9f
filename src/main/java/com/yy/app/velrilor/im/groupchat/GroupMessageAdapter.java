/*
 * Binds group chat messages into list rows, using a right-aligned layout for the user's own
 * messages and a left-aligned layout with a sender name for all others. prepareMessage rewrites
 * paragraph separators in a message's text. createItemView inflates a row and stores its views in
 * a ViewHolder tag, which bindView reads back. bindView hands the message and the one before it to
 * one of two shared binder instances; each binder sets its own appearance and then runs the common
 * time, text, avatar and layout steps. updateSendState updates the state of the first message with
 * a given sequence id and redraws the list.
 */
package com.yy.app.velrilor.im.groupchat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.yy.velrilor.R;
import com.yy.velrilor.activity.im.forum.OpenProfileClickListener;
import com.yy.velrilor.activity.im.forum.ResendClickListener;
import com.yy.a.velrilor.basesdk.im.chat.bean.ImMsgInfo;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.velrilor.im.chat.BaseImMsgAdapter;
import com.yy.velrilor.utils.RichTextHandlers;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;
import com.yy.a.velrilor.widget.UserHeadView;
import com.yy.velrilor.widget.richtext.AtTicketFilter;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.ImageSpanFilter;
import com.yy.velrilor.widget.richtext.LinkMovementHelper;
import com.yy.velrilor.widget.richtext.MessageTextBinder;
import com.yy.velrilor.widget.richtext.SelfImageRenderer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupMessageAdapter extends BaseImMsgAdapter<ImGroupMsgInfo> {

	/**
	 * A single rich-text handler is shared by the text filters of both binders.
	 */
	private AtTicketFilter textFilter = RichTextHandlers.createDefaultHandler();

	/**
	 * These single binder instances serve every row, so they hold no per-row data; row data lives
	 * in each ViewHolder.
	 */
	private final SelfMessageHolder selfBinder = new SelfMessageHolder();
	private final OtherMessageHolder otherBinder = new OtherMessageHolder();


	@Override
	protected ImGroupMsgInfo prepareMessage(ImGroupMsgInfo msg) {
		return decodeText(msg);
	}


	public interface ResendListener {
		void onResend(ImGroupMsgInfo msg);
	}

	public GroupMessageAdapter(FragmentManager fm, Context context, ResendListener listener) {
		super(fm, context);
		// The resend listener goes only to the self binder, because only that binder shows the
		// send-failure icon.
		selfBinder.resendListener = listener;
	}
	protected ImGroupMsgInfo decodeText(ImGroupMsgInfo msg) {
		msg.msgText = ChannelTextUtils.replaceParagraphSeparators(msg.msgText);
		return msg;
	}


	@Override
	protected View createItemView(Context context) {
		// The view is inflated with a null parent, so the inflater does not apply the root's XML
		// layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.item_group_message, null);
		ViewHolder holder = new ViewHolder();
		holder.timeText = (TextView) view.findViewById(R.id.tv_time);
		holder.avatarView = (UserHeadView) view.findViewById(R.id.iv_avatar);
		holder.contentText = (TextView) view.findViewById(R.id.tv_text);
		holder.richTextHelper = new MessageTextBinder(holder.contentText);
		holder.nameText = (TextView) view.findViewById(R.id.tv_name);
		holder.sendFailIcon = (ImageView) view.findViewById(R.id.iv_send_fail);
		// The holder is stored as the view's tag, and bindView returns early when that tag is
		// missing.
		view.setTag(holder);
		return view;
	}

	@Override
	protected void bindView(View convertView, int position) {
		ImGroupMsgInfo msg = getItem(position);
		if (msg == null) {
			return;
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			return;
		}
		// The previous message is passed along to bindTime together with the current one.
		ImGroupMsgInfo previous = getItem(position - 1);

		if (isSelfMessage(msg)) {
			selfBinder.bindMessage(holder, msg, previous);
		} else  {
			otherBinder.bindMessage(holder, msg, previous);
		}
	}

	@Override
	protected boolean isSelfMessage(ImMsgInfo msg) {
		// Ownership is decided by comparing the sender uid with the adapter's selfUid.
		return msg.getSendUid() == selfUid;
	}



	public static class ViewHolder {
		TextView timeText;
		public UserHeadView avatarView;
		TextView contentText;
		TextView nameText;
		ImageView sendFailIcon;
		MessageTextBinder richTextHelper;
	}

	public void updateSendState(long seqId, int state) {
		// The loop stops at the first message with the seqId, and no redraw happens if none
		// matches. A message sent by this user has its sendType set; any other message has its
		// readType set.
		for (ImGroupMsgInfo msg : items) {
			if (msg == null) {
				continue;
			}
			if (seqId == msg.seqId) {
				if (msg.isSendByMe(selfUid)) {
					msg.sendType = state;
				} else  {
					msg.readType = state;
				}
				notifyDataSetChanged();
				return;
			}
		}
	}

	public abstract class BaseMessageHolder extends BaseImMsgAdapter<ImGroupMsgInfo>.MessageItemPresenter {

		public void bindMessage(ViewHolder holder, ImGroupMsgInfo msg, ImGroupMsgInfo prev) {
			// These common steps run after each subclass's own settings, because both subclasses
			// call super last.
			bindTime(holder.timeText, msg, prev);
			holder.richTextHelper.setMessage(msg);
			holder.richTextHelper.setSelfUid(selfUid);
			holder.contentText.setText(msg.msgText);
			holder.contentText.setMovementMethod(LinkMovementHelper.getInstance());
			holder.avatarView.setUid(msg.sendUid);
			holder.avatarView.setOnClickListener(new OpenProfileClickListener(this, holder, msg));
			applyLayout(holder);
		}

		protected void applyRules(ViewHolder holder, int avatarLeftRule, int avatarRightRule,
		                          int contentLeftRule, int contentRightRule) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams();
			// Every rule verb is set on each bind, with 0 clearing it, so a recycled row from the
			// other side loses its old alignment.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, avatarRightRule);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, avatarLeftRule);
			lp = (RelativeLayout.LayoutParams) holder.contentText.getLayoutParams();
			lp.addRule(RelativeLayout.LEFT_OF, contentLeftRule);
			lp.addRule(RelativeLayout.RIGHT_OF, contentRightRule);
		}

		protected abstract void applyLayout(ViewHolder holder);

	}

	public class SelfMessageHolder extends BaseMessageHolder {

		public ResendListener resendListener;

		@Override
		public void bindMessage(final ViewHolder holder, final ImGroupMsgInfo msg, ImGroupMsgInfo prev) {
			// 32: sending failed, show the resend icon
			if (msg.sendType == 32) {
				holder.sendFailIcon.setVisibility(View.VISIBLE);
				holder.sendFailIcon.setOnClickListener(new ResendClickListener(this, msg));
			} else {
				holder.sendFailIcon.setVisibility(View.GONE);
			}
			holder.contentText.setBackgroundResource(R.drawable.bg_message_item_right);
			holder.contentText.setTextColor(Color.BLACK);
			holder.nameText.setVisibility(View.GONE);
			super.bindMessage(holder, msg, prev);
		}

		@Override
		protected void applyLayout(ViewHolder holder) {
			// For own messages, the avatar is pinned to the parent's right, the text sits left of
			// the avatar, and RIGHT_OF is cleared.
			applyRules(holder, 0, RelativeLayout.TRUE,
					holder.avatarView.getId(), 0);
		}

		@Override
		protected EmoticonSpanBuilder createTextFilter() {
			return new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.BIG), emojiTheme,
					richFilter, new SelfImageRenderer(), GroupMessageAdapter.this.textFilter);
		}
	}

	private class OtherMessageHolder extends BaseMessageHolder {
		@Override
		public void bindMessage(final ViewHolder holder, final ImGroupMsgInfo msg, ImGroupMsgInfo prev) {
			// The name and the failure icon are reset here as well, so a row reused from an own
			// message shows the name and hides the icon.
			holder.contentText.setBackgroundResource(R.drawable.bg_message_item_left);
			holder.contentText.setTextColor(Color.BLACK);
			holder.nameText.setVisibility(View.VISIBLE);
			holder.sendFailIcon.setVisibility(View.GONE);
			String nickName = extractNickName(msg.nickName);
			holder.nameText.setText(nickName);
			super.bindMessage(holder, msg, prev);
		}

		// Strips a trailing "(digits)" suffix from the nick name
		private String extractNickName(String combinedName) {
			// For example, abc(123) gives abc, and a(1)(2) gives a(1) because .+ is greedy. The
			// text (123) alone does not match, since .+ needs at least one character, so it is
			// returned unchanged.
			String regex = "(.+)\\(\\d+\\)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(combinedName);
			if (matcher.matches()) {
				return matcher.group(1);
			} else {
				return combinedName;
			}
		}

		@Override
		protected void applyLayout(ViewHolder holder) {
			// For other senders, the avatar is pinned to the parent's left, the text sits right of
			// the avatar, and LEFT_OF is cleared.
			applyRules(holder, RelativeLayout.TRUE, 0, 0,
					holder.avatarView.getId());

		}

		@Override
		protected EmoticonSpanBuilder createTextFilter() {
			// This differs from the self version only in using ImageSpanFilter in place of
			// SelfImageRenderer.
			return new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.BIG), emojiTheme,
					richFilter, new ImageSpanFilter(), GroupMessageAdapter.this.textFilter);
		}

	}
}
