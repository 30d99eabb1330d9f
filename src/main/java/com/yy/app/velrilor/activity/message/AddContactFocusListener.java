package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.a.velrilor.main.search.widget.serchView.PkStyleSearchView;

/**
 * Refreshes the search field's clear button when focus is gained and when it is lost.
 */
class AddContactFocusListener implements View.OnFocusChangeListener {
    final PkStyleSearchView searchView;

    AddContactFocusListener(PkStyleSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onFocusChange(View view, boolean gainFocus) {
        searchView.updateClearButtons();
    }
}
