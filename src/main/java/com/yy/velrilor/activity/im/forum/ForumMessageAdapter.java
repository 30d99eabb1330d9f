/*
 * Renders forum chat messages as list rows. createView inflates a row and caches its child views
 * in a MessageViewHolder stored as the view's tag. bindView reads that tag back and hands the row
 * to one of two shared binders: sentHolder when the message's uid equals the adapter's uid, and
 * receivedHolder otherwise. Each binder styles the bubble, the resend button and the name line for
 * its side, then calls the shared bindMessage, which fills in text, avatar and click handling and
 * sets the alignment last. prepare rewrites message content in place, and updateReadState and
 * updateNicknames change stored items and refresh the list.
 */
package com.yy.velrilor.activity.im.forum;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.a.appmodel.recommend.ConversationItem;
import com.yy.a.appmodel.recommend.ForumMessageItem;
import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.a.appmodel.sdk.struct.im.ForumMessage;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.im.BaseMessageAdapter;
import com.yy.velrilor.util.ImageLoader;
import com.yy.velrilor.util.StrUtil;
import com.yy.a.velrilor.widget.spans.ImageSpanLoader;
import com.yy.a.velrilor.widget.spans.MessageSpanner;
import com.yy.a.widget.richtext.RichTextEditor;
import com.yy.a.widget.richtext.RichTextFormatter;
import com.yy.a.widget.richtext.RichTextLinkMovement;
import com.yy.a.widget.richtext.RichTextSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumMessageAdapter extends BaseMessageAdapter<ForumMessageItem>
{

	/**
	 * Passed to the constructor and stored on sentHolder, where it is the target for messages
	 * whose send failed.
	 */
	public interface ResendListener
	{
		public void resendMessage(ForumMessage message);
	}

	/**
	 * Only one instance of each binder exists and it is reused for every row, so per-row data
	 * lives only in the MessageViewHolder and in the listeners created during binding.
	 */
	abstract class BaseMessageHolder extends BaseMessageAdapter<ForumMessageItem>.BaseMessageBinder
	{
		@Override
		public void bindMessage(final MessageViewHolder viewHolder, final ForumMessageItem message,
				ForumMessageItem previous)
		{
			showTime(viewHolder.nameView, message, previous);

			ForumMessage forumMessage = message.getForumMessage();
			// set text and link handler
			viewHolder.richTextHelper.setMessageInfo(MessageUtil.toMessageInfo(forumMessage));
			viewHolder.richTextHelper.setFormatter(richConfig);
			viewHolder.contentView.setText(forumMessage.getContent());
			viewHolder.contentView.setMovementMethod(RichTextLinkMovement.create());
			// set avatar
			ImageLoader.loadAvatar(viewHolder.avatarView, message.getExtra());
			// A fresh listener is made on each bind because rows are recycled; it is tied to this
			// row's message, not to whatever the view showed before.
			viewHolder.avatarView.setOnClickListener(new OpenProfileClickListener(this, viewHolder, message));
			// Alignment runs last and is chosen by the subclass: sent rows sit on the right and
			// received rows on the left.
			applyAlignment(viewHolder);
		}

		protected abstract void applyAlignment(MessageViewHolder viewHolder);

		private BaseMessageHolder()
		{
		}

		/**
		 * addRule with 0 removes a rule, so each call sets one side and clears the other, undoing
		 * rules left behind by a recycled row of the opposite kind. For a sent row, (0, TRUE,
		 * avatarId, 0) clears ALIGN_PARENT_LEFT, aligns the avatar right, puts the content left of
		 * the avatar and clears RIGHT_OF.
		 */
		protected void setLayoutRules(MessageViewHolder viewHolder, int alignLeft, int alignRight, int contentLeftOf,
				int contentRightOf)
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.avatarView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, alignRight);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, alignLeft);

			layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, contentLeftOf);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, contentRightOf);
		}
	}

	class SentMessageHolder extends BaseMessageHolder
	{
		ResendListener resendListener;

		private SentMessageHolder()
		{
		}

		@Override
		public void bindMessage(MessageViewHolder viewHolder, ForumMessageItem message, ForumMessageItem previous)
		{
			ForumMessage forumMessage = message.getForumMessage();
			// -3 marks a message whose sending failed; offer a resend
			if (forumMessage.readState == -3)
			{
				viewHolder.resendView.setVisibility(View.VISIBLE);
				// The listener captures this binder and the failed message, so a click resends
				// exactly that message.
				viewHolder.resendView.setOnClickListener(new ResendClickListener(this, forumMessage));
			}
			else
			{
				// Hidden otherwise, because a recycled view may still show the button from a
				// failed row.
				viewHolder.resendView.setVisibility(View.GONE);
			}
			viewHolder.contentView.setBackgroundResource(R.drawable.im_bubble_green);
			viewHolder.contentView.setTextColor(Color.BLACK);
			// Own messages show no name line; received rows use this same view for the sender's
			// nickname.
			viewHolder.timeView.setVisibility(View.GONE);
			// The side-specific styling is set first; the shared binding then adds content, avatar
			// and alignment.
			super.bindMessage(viewHolder, message, previous);
		}

		@Override
		protected void applyAlignment(MessageViewHolder viewHolder)
		{
			setLayoutRules(viewHolder, 0, RelativeLayout.TRUE, viewHolder.avatarView.getId(), 0);
		}

		@Override
		protected RichTextFormatter createRichConfig()
		{
			// Sent rows render spans with MessageSpanner and received rows with ImageSpanLoader;
			// both share the adapter's image cache.
			return new RichTextFormatter(new RichTextSpan(RichTextSpan.SpanSize.BIG), richTextConfig, richTextStyle,
					new MessageSpanner(imageCache));
		}
	}

	private class ReceivedMessageHolder extends BaseMessageHolder
	{
		private ReceivedMessageHolder()
		{
		}

		@Override
		public void bindMessage(MessageViewHolder viewHolder, ForumMessageItem message, ForumMessageItem previous)
		{
			viewHolder.contentView.setBackgroundResource(R.drawable.im_bubble_white);
			viewHolder.contentView.setTextColor(Color.BLACK);
			viewHolder.timeView.setVisibility(View.VISIBLE);
			viewHolder.resendView.setVisibility(View.GONE);
			ForumMessage forumMessage = message.getForumMessage();
			viewHolder.timeView.setText(extractNickname(forumMessage.nickName));
			super.bindMessage(viewHolder, message, previous);
		}

		/**
		 * Strips a trailing "(digits)" suffix from a nickname, if present.
		 */
		private String extractNickname(String nick)
		{

			// The whole string must match and .+ is greedy, so "nick(42)" gives "nick" and
			// "nick(1)(2)" gives "nick(1)", while "(42)" and "nick(42)x" come back unchanged.
			Pattern pattern = Pattern.compile("(.+)\\(\\d+\\)");
			Matcher matcher = pattern.matcher(nick);
			if (matcher.matches())
			{
				nick = matcher.group(1);
			}
			return nick;
		}

		@Override
		protected void applyAlignment(MessageViewHolder viewHolder)
		{
			// Mirror of the sent layout: the avatar aligns left and the content sits to the right
			// of it.
			setLayoutRules(viewHolder, RelativeLayout.TRUE, 0, 0, viewHolder.avatarView.getId());
		}

		@Override
		protected RichTextFormatter createRichConfig()
		{
			return new RichTextFormatter(new RichTextSpan(RichTextSpan.SpanSize.BIG), richTextConfig, richTextStyle,
					new ImageSpanLoader(imageCache));
		}
	}

	/**
	 * Filled once in createView and kept as the row view's tag, so binding reuses the child views
	 * without looking them up again.
	 */
	static class MessageViewHolder
	{
		// Right side for own messages, left side for others' messages.
		ImageView avatarView;
		TextView contentView;
		TextView nameView;
		TextView timeView;
		RichTextEditor richTextHelper;
		ImageView resendView;
	}

	private final SentMessageHolder sentHolder;

	private final ReceivedMessageHolder receivedHolder;

	@Override
	protected ConversationItem prepare(ConversationItem item)
	{
		return normalizeContent((ForumMessageItem) item);
	}

	public ForumMessageAdapter(FragmentManager fm, Context context, ResendListener resendListener)
	{
		super(fm, context);
		sentHolder = new SentMessageHolder();
		receivedHolder = new ReceivedMessageHolder();
		sentHolder.resendListener = resendListener;
	}

	/**
	 * Changes the wrapped message's content in place and returns the same item, so any other
	 * reference to that message also sees the normalized text.
	 */
	protected ForumMessageItem normalizeContent(ForumMessageItem item)
	{
		// normalize paragraph separators in the message content
		ForumMessage forumMessage = item.getForumMessage();
		String content = forumMessage.getContent();
		forumMessage.setContent(StrUtil.normalizeParagraphSeparators(content));
		return item;
	}

	@Override
	protected View createView(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.forum_message_item, null);
		MessageViewHolder viewHolder = new MessageViewHolder();
		viewHolder.nameView = (TextView) view.findViewById(R.id.name);
		viewHolder.avatarView = (ImageView) view.findViewById(R.id.avatar);
		viewHolder.contentView = (TextView) view.findViewById(com.yy.androidlib.widget.R.id.tv_text);
		viewHolder.richTextHelper = new RichTextEditor(viewHolder.contentView);
		viewHolder.timeView = (TextView) view.findViewById(R.id.time);
		viewHolder.resendView = (ImageView) view.findViewById(R.id.resend);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void bindView(View view, int position)
	{
		// A null item, or a view without a holder tag, leaves the row as it is.
		ForumMessageItem item = (ForumMessageItem) getItem(position);
		if (item != null)
		{
			MessageViewHolder viewHolder = (MessageViewHolder) view.getTag();
			if (viewHolder != null)
			{
				// The item above (position - 1) is passed down through bindMessage to showTime.
				ForumMessageItem previous = (ForumMessageItem) getItem(position - 1);
				if (isSelfMessage(item))
				{
					sentHolder.bindMessage(viewHolder, item, previous);
				}
				else
				{
					receivedHolder.bindMessage(viewHolder, item, previous);
				}
			}
		}
	}

	@Override
	protected boolean isSelfMessage(ConversationItem item)
	{
		return ((ForumMessageItem) item).getForumMessage().uid == uid;
	}

	/**
	 * Updates the first item with the given seqId whose state differs and is below 2, or is lower
	 * than the new state; only then is the list refreshed and the loop stopped. For example, 1 to
	 * 0 is applied (1 < 2) and 2 to 3 is applied (3 > 2), but 3 to 2 is not, so a state of 2 or
	 * more only moves upward.
	 */
	public void updateReadState(long seqId, int readState)
	{
		for (ForumMessageItem item : items)
		{
			ForumMessage forumMessage = item.getForumMessage();
			if (forumMessage != null && seqId == forumMessage.seqId
					&& (forumMessage.readState != readState && forumMessage.readState < 2
							|| forumMessage.readState < readState))
			{
				forumMessage.readState = readState;
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Each update is looked up by the message uid narrowed to int, and its first value becomes the
	 * item's extra, which bindMessage passes to ImageLoader.loadAvatar. Every item also gets its
	 * uid as contact id, matched or not, but the list refreshes only if some item matched. An
	 * empty map changes nothing.
	 */
	public void updateNicknames(SparseArray<Pair<String, String>> updates)
	{
		boolean updated = false;
		if (!CollectionUtils.isEmpty(updates))
		{
			for (ForumMessageItem item : items)
			{
				long uid = item.getForumMessage().uid;
				Pair<String, String> update = updates.get((int) uid);
				if (update != null)
				{
					item.setExtra(update.first);
					updated = true;
				}
				item.setContactId(uid);
			}
		}
		if (updated)
		{
			notifyDataSetChanged();
		}
	}

}
