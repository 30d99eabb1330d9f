/*
 * Fills conversation rows for recommended live channels and joins the channel when a row is
 * tapped. The item's time slot picks a title and a subtitle. The subtitle is followed by a space
 * and the live's display sid, and only the sid part is coloured.
 */
package com.yy.a.velrilor.listitem;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.recommend.ConversationItem;
import com.yy.a.appmodel.recommend.RecommendMessage;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.listitem.ItemRendererFactory.ViewHolder;
import com.yy.velrilor.util.ImageLoader;

public class LiveItemRenderer extends BaseItemRenderer {

    /**
     * Both arrays are indexed by getTimeSlot, so the slot must be 0, 1 or 2, or an
     * ArrayIndexOutOfBoundsException is thrown. Entries at the same index belong together.
     */
    private int[] titleIds = new int[]{R.string.noble_live_channel_title, R.string.uptown_live_channel_title, R.string.fans_live_channel_title};
    private int[] subtitleIds = new int[]{R.string.noble_live_channel_subtitle, R.string.uptown_live_channel_subtitle, R.string.fans_live_channel_subtitle};

    @Override
    public View render(View contentView, ViewGroup parent, ConversationItem item) {
        View view = super.render(contentView, parent, item);
        Context context = parent.getContext();
        if (view == null || view.getTag() == null) {
            return view;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        RecommendMessage recommendMessage = (RecommendMessage) item;
        holder.title.setText(context.getResources().getString(titleIds[recommendMessage.getTimeSlot()]));

        SpannableString spanString = new SpannableString(context.getResources().getString(subtitleIds[recommendMessage.getTimeSlot()]) + " " + recommendMessage.getLive().getDisplaySid());
        // This is the length of the subtitle alone. For example, a 6-character subtitle puts the
        // space at index 6, so the span below runs from 7 to the end and covers just the sid.
        int startIndex = context.getResources().getString(subtitleIds[recommendMessage.getTimeSlot()]).length();
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.common_title));
        spanString.setSpan(span, startIndex + 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.details.setText(spanString);

        // Every live row shows the same fixed topic icon rather than a per-item image.
        ImageLoader.displayImage(holder.image, R.drawable.conversation_list_icon_topic);
        bindTime(context, holder.time, recommendMessage.getSortTime());
        return view;
    }

    @Override
    public void handleClick(Activity activity, ConversationItem item) {
        RecommendMessage recommendMessage = (RecommendMessage) item;
        Live live = recommendMessage.getLive();
        // Joins by the live's tid and sid, passing the last argument as the label for tracking.
        NavigationUtil.joinChannelAndTrack(activity, live.tid,live.sid,"enter_channel_from_live");
    }

}
