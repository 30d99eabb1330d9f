/*
 * Backs a list of group members, each row showing a cropped portrait, the member's nickname and
 * either an accept button or a status text. Which of the two shows is decided by asking the view
 * model callback whether the member's uid is already a group member and whether it is the current
 * user. setItems copies the given list into the adapter's own list, so later changes to the
 * caller's list do not show until setItems runs again. Tapping the button checks self, membership
 * and network in turn, then calls acceptFriend with a progress dialog shown; tapping the row opens
 * the member's detail page.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ToastUtil;

import java.util.ArrayList;

public class AddGroupAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Owned list, replaced in place by setItems and clearItems; it starts empty, so getCount
     * returns 0 until setItems runs.
     */
    private ArrayList<GroupMemberInfo> items;
    private AddFriendGroupViewModel callback;

    public AddGroupAdapter(Context ctx, AddFriendGroupViewModel callback) {
        this.context = ctx;
        this.callback = callback;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<>();
    }

    public void setItems(ArrayList<GroupMemberInfo> items) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (items == null) {
            return;
        }
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items = new ArrayList<GroupMemberInfo>();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items != null ? items.get(position) : new GroupMemberInfo();
    }

    /**
     * The row position doubles as its id, so an id follows the row's place, not the member, across
     * setItems calls.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null v means no recycled row, so one is inflated and its child views are cached in a
        // ViewHolder stored as the tag; otherwise the holder comes from the tag, and the same row
        // can show a different member after scrolling.
        if (v == null) {
            Logger.debug(this, "dev ---getView position = " + position);
            viewHolder = new ViewHolder();
            v = inflater.inflate(R.layout.item_add_friend_group, parent, false);
            v.setTag(viewHolder);
            viewHolder.portrait = v.findViewById(R.id.portrait);
            viewHolder.titleView = v.findViewById(R.id.tv_title);
            viewHolder.acceptButton = v.findViewById(R.id.search_acceptBtn);
            viewHolder.acceptText = v.findViewById(R.id.search_acceptTxt);
            viewHolder.topLayout = v.findViewById(R.id.top_layout);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // Rows are filled in only for entries that are GroupMember instances.
        if (items.get(position) instanceof GroupMember) {
            if (items.get(position) != null) {
                final GroupMember member = (GroupMember) items.get(position);
                ImageLoader2.loadCroppedImage(context, viewHolder.portrait, member.getLogoUrl(), true);
                viewHolder.titleView.setText(member.nickName);

                // For an existing member the status text replaces the button; for anyone else the
                // button is offered.
                if (callback.isGroupMember(member.uid)) {
                    viewHolder.acceptButton.setVisibility(View.GONE);
                    viewHolder.acceptText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.acceptButton.setVisibility(View.VISIBLE);
                    viewHolder.acceptText.setVisibility(View.GONE);

                }
                // Runs after the membership branch so that the current user's own row hides both
                // the button and the text, whatever the membership result.
                if(member.uid == callback.getUserId()){
                    viewHolder.acceptButton.setVisibility(View.GONE);
                    viewHolder.acceptText.setVisibility(View.GONE);
                }
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug(this, "dev -- add friend");
                        // Checked again at click time, since membership can change after the row
                        // was bound; each refusal shows a toast and stops.
                        if (member.uid == callback.getUserId()) {
                            ToastUtil.showLongToastRes(context, R.string.add_self_as_buddy);
                            return;
                        } else if (callback.isGroupMember(member.uid)) {
                            ToastUtil.showLongToastRes(context, R.string.have_been_friend);
                            return;
                        }
                        // With no network the click does nothing and shows no message.
                        if (!NetworkUtils2.isNetworkConnected()) {
                            return;
                        }
                        // The progress dialog opens before acceptFriend; if the list has become
                        // empty it is dismissed straight away, so it does not stay open.
                        DialogControl.INSTANCE.showProgress("处理中...", true);
                        if (items != null && items.size() > 0) {
                            callback.acceptFriend(member.uid);
                        } else {
                            DialogControl.INSTANCE.dismiss();
                        }
                    }
                };

                viewHolder.acceptButton.setOnClickListener(onClickListener);

                viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when the row was bound; a uid of 0 or below
                        // opens nothing.
                        if (items != null && items.get(position) != null && member.uid > 0) {
                            ActivityNavigator.openDetail(context, member.uid);
                        }
                    }
                });
            }
        }
        return v;
    }

    class ViewHolder {
        ImageView portrait;
        TextView titleView;
        Button acceptButton;
        TextView acceptText;
        RelativeLayout topLayout;
    }

    final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            DialogControl.INSTANCE.dismiss();
        }
    };
}
