// Stand-in for the sign-in SDK's account list (com.yy.udbauth.ui.adapter.AccountListAdapter): one
// row per saved name, with a button that removes it.
package com.yy.udbauth.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    public interface OnAccountRemoveListener {
        void onRemove(String username);
    }

    private final Context context;
    private final List<String> accounts;
    private final OnAccountRemoveListener removeListener;

    public AccountListAdapter(Context context, List<String> accounts, OnAccountRemoveListener removeListener) {
        this.context = context;
        this.accounts = accounts;
        this.removeListener = removeListener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String account = accounts.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(context);
        name.setText(account);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageButton remove = new ImageButton(context);
        remove.setImageResource(android.R.drawable.ic_delete);
        remove.setFocusable(false);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeListener.onRemove(account);
            }
        });
        row.addView(remove);
        return row;
    }
}
