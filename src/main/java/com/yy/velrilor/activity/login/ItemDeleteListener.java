package com.yy.velrilor.activity.login;

import android.view.View;

class ItemDeleteListener implements View.OnClickListener {

    final AccountAdapter adapter;

    final int position;

    ItemDeleteListener(final AccountAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        adapter.activity.confirmRemoveAccount(position);
    }
}
