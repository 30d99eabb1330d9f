/*
 * Supplies the rows of the saved-account list on the login screen, reading each row straight from
 * the activity's accountList rather than from a copy of its own. Each row shows an avatar whose
 * URL comes from the settings manager and a display name formatted by the activity. Each row also
 * has a delete button wired to an ItemDeleteListener that carries the row's position.
 */
package com.yy.velrilor.activity.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.R;
import com.yy.sdk.TypeInfo;
import com.yy.velrilor.util.ImageLoader;

class AccountAdapter extends BaseAdapter {

    final LoginActivity activity;

    AccountAdapter(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read live from the activity's list, so changes there show once the adapter
        // is notified.
        return activity.accountList.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final LoginActivity.AccountViewHolder viewHolder;
        // A recycled view is reused only when its tag holds an AccountViewHolder; any other view
        // falls through to inflating a fresh row.
        if ((convertView != null) && (convertView.getTag() instanceof LoginActivity.AccountViewHolder)) {
            viewHolder = (LoginActivity.AccountViewHolder) convertView.getTag();
        }
        else {
            final LayoutInflater inflater = activity.getPageActivity().getLayoutInflater();
            convertView = inflater.inflate(R.layout.activity_login_account_list_item, parent, false);
            viewHolder = new LoginActivity.AccountViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.account_list_item_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.account_list_item_name);
        }

        final TypeInfo.AccountInfo account = activity.accountList.get(position);
        final String avatarUrl = AppManager.INSTANCE.getSettingsManager().getAvatarUrl(account);
        ImageLoader.displayAvatar(viewHolder.avatar, avatarUrl);
        final String displayName = activity.displayName(account.name);
        viewHolder.name.setText(displayName);
        // The delete button is looked up on every bind rather than kept in the holder, and it gets
        // a new listener each time so the position it carries matches the row now shown.
        final ImageView deleteButton = (ImageView) convertView.findViewById(R.id.account_list_item_delete);
        deleteButton.setOnClickListener(new ItemDeleteListener(activity, position));
        return convertView;
    }
}
