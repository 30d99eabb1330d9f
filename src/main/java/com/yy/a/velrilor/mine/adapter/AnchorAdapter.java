/*
 * Backs a list of followed anchors held as FollowBean items. Each row shows a portrait, a display
 * name, fan and flower counts, and a live tag that enters the anchor's channel when tapped. Rows
 * are recycled through a view holder stored in the view's tag. removeByUid drops an anchor from
 * the shared items list and refreshes the list.
 */
package com.yy.a.velrilor.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.app.velrilor.basesdk.pk.bean.FollowBean;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.app.velrilor.image.ImageLoader2;

public class AnchorAdapter extends BaseListAdapter<FollowBean> {
    private Context context;
    private PersonalCallback personalService;

    public AnchorAdapter(Context context) {
        this.context = context;
        this.personalService = ComMgrImpl.getInstance().getComponentById(
                6,
                PersonalCallback.class
        );
    }

    /**
     * Only the first item whose liveUid matches is removed before the loop stops. A uid with no
     * match leaves the list as it is and sends no change notification.
     */
    public void removeByUid(long uid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).liveUid == uid) {
                items.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Context context = viewGroup.getContext();

        final AnchorViewHolder viewHolder;
        // A recycled view without a tag is treated like a missing one and inflated fresh, so the
        // cast below only ever sees views created here.
        if (view == null || view.getTag() == null) {
            viewHolder = new AnchorViewHolder();
            // Inflating with a null parent means the row root's layout_* attributes are not
            // applied from the XML.
            view = LayoutInflater.from(context).inflate(R.layout.layout_anchor_item, null);
            viewHolder.portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.fansView = (TextView) view.findViewById(R.id.tv_fans);
            viewHolder.flowerView = (TextView) view.findViewById(R.id.tv_flower);
            viewHolder.stateView = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AnchorViewHolder) view.getTag();
        }

        // When the item is null, the row is returned without rebinding, so a recycled view keeps
        // showing its previous anchor.
        final FollowBean item = getItem(i);
        if (item != null) {
            // The portrait is loaded with the context given to the constructor, while the strings
            // below use the parent's context.
            ImageLoader2.loadDefaultHead(
                    AnchorAdapter.this.context,
                    item.headUrl,
                    viewHolder.portraitView
            );
            viewHolder.titleView.setText(getDisplayName(item));
            viewHolder.fansView.setText(String.format(context.getString(R.string.fmt_fans), item.fansCount));
            viewHolder.flowerView.setText(String.format(context.getString(R.string.fmt_flowers), item.flowerCount));

            // Only isLiving == 1 shows the live tag. Any other value hides it, so its listener
            // cannot be reached.
            if (item.isLiving == 1) {
                viewHolder.stateView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.stateView.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, replacing the one from the view's previous
            // item, so a recycled row always enters the current anchor's sid and ssid.
            viewHolder.stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelNavigator.enterChannel(context, item.sid, item.ssid, "enter_channel_from_live");
                }
            });
        }

        return view;
    }

    /**
     * When CollectionUtils reports liveUserName as empty, an empty string is returned rather than
     * the field itself.
     */
    private String getDisplayName(FollowBean followBean) {
        if (!CollectionUtils.isEmpty((CharSequence) followBean.liveUserName)) {
            return followBean.liveUserName;
        } else {
            return "";
        }
    }

    static class AnchorViewHolder {
        ImageView portraitView;
        TextView titleView;
        TextView fansView;
        TextView flowerView;
        TextView stateView;
    }
}
