/*
 * Backs a list of ChannelListBean channels. Each row shows the logo, name, formatted channel id,
 * user count and an optional icon beside the title. The mode passed at construction chooses
 * between a role icon and a favourite icon. The public contextMenuListener turns a long-press on a
 * row into a confirm dialog, and on confirmation hands the item to the OnDeleteListener. The
 * dialog is kept in a field that both its builder code and its callbacks read.
 */
package com.yy.a.velrilor.mine.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.a.velrilor.channel.common.RoleIcon;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

public class ChannelAdapter extends BaseListAdapter<ChannelListBean> {
    private Context context;
    // 0：按角色显示图标；1：显示收藏图标
    private int mode;
    /**
     * This holds the most recently shown dialog. Both callbacks read this field when they run, so
     * they dismiss whichever dialog was built last.
     */
    private DefaultConfirmDialog confirmDialog;
    private LoginApi channelService;

    /**
     * The adapter never attaches this itself. It only takes effect on a view the caller registers
     * it with.
     */
    public View.OnCreateContextMenuListener contextMenuListener;
    private OnDeleteListener listener;

    public ChannelAdapter(Context context, int mode, OnDeleteListener listener) {
        this.context = context;
        this.mode = mode;
        this.listener = listener;
        contextMenuListener = new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // position stays -1 when menuInfo is not an AdapterContextMenuInfo, for example
                // when the menu comes from a view outside an AdapterView. In that case no dialog
                // is built.
                int position = -1;
                if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    position = info.position;
                }
                if (position == -1 || position > getCount()) {
                    return;
                }
                final ChannelListBean item = getItem(position);
                if (item != null) {
                    DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                    builder.setMessage(R.string.tip_confirm_del);
                    builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if (listener != null) {
                                listener.onDelete(item);
                                confirmDialog.dismiss();
                            }

                        }
                    });
                    builder.setOnCancelListener(new DefaultConfirmDialog.CancelCallback() {
                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();
                        }
                    });
                    // The dialog is assigned before it is shown, because the confirm and cancel
                    // callbacks dismiss it through this field.
                    confirmDialog = builder.build(DefaultConfirmDialog.class);
                    DialogControl.INSTANCE.show(confirmDialog);
                }
            }
        };
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ChannelListBean item = getItem(i);
        final Context context = viewGroup.getContext();
        final ChannelViewHolder viewHolder;
        if (view == null || view.getTag() == null) {
            viewHolder = new ChannelViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_channel, null);
            viewHolder.portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.subtitleLeftView = (TextView) view.findViewById(R.id.tv_subtitle_left);
            viewHolder.subtitleRightView = (TextView) view.findViewById(R.id.tv_subtitle_right);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChannelViewHolder) view.getTag();
        }
        if (item != null) {
            // The logo is loaded with the constructor's context, while the text formatting uses
            // the parent's context.
            ImageLoader2.loadChannelIcon(this.context, item.logo, viewHolder.portraitView);
            viewHolder.titleView.setText(item.nick);
            viewHolder.subtitleLeftView.setText(String.format(context.getString(R.string.str_channel_id),
                    item.asid));
            viewHolder.subtitleRightView.setText(String.valueOf(item.userCount));
            // The login service under component id 2 is looked up again on every bind, so a row
            // always reflects the current login state.
            channelService = ComMgrImpl.getInstance().getComponentById(2
                    , LoginApi.class);
            LoginUserInfo userInfo;
            boolean isSpecialLogin;
            // When the service or its user info is missing, isSpecialLogin defaults to true. For
            // example, loginType 1 gives true and loginType 0 gives false. That flag then selects
            // the role icon variant.
            if (channelService != null && (userInfo = channelService.getLoginUserInfo()) != null) {
                isSpecialLogin = userInfo.loginType == 1;
            } else {
                isSpecialLogin = true;
            }
            // In mode 0, role 0 clears the drawable so a recycled row does not keep another
            // channel's icon. In mode 1 the favourite icon is always set. Any other mode leaves
            // the title's drawables as they were.
            if (mode == 0) {
                if (item.role != 0) {
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(RoleIcon.INSTANCE.getIcon(item.role, isSpecialLogin), 0, 0, 0);
                } else {
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else if (mode == 1) {
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_favorite, 0, 0, 0);
            }
        }

        return view;
    }

    static class ChannelViewHolder {
        ImageView portraitView;
        TextView titleView;
        TextView subtitleLeftView;
        TextView subtitleRightView;
    }

    /**
     * This is called once per confirmed deletion with the row's item. Removing the item from the
     * list is left to the implementer.
     */
    public interface OnDeleteListener {
        void onDelete(ChannelListBean item);
    }
}
