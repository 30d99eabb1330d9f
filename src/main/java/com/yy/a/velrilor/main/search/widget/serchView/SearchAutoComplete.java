package com.yy.a.velrilor.main.search.widget.serchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The query field of {@link PkStyleSearchView}. Back while the keyboard is up leaves the field,
 * handing the focus back to its search view.
 */
public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    private PkStyleSearchView searchView;

    public SearchAutoComplete(Context context) {
        super(context);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setSearchView(PkStyleSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && searchView != null && hasFocus()) {
            searchView.setFocus(false);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
