/*
 * A composite search bar: it inflates one of two layouts into itself, then wires an icon to
 * submit, a cancel image to clear the field, and a close label to the close listener. Every text
 * edit is forwarded to the query listener. Submits come from the icon or the keyboard and pass
 * through a 500 ms debounce and a blank-text check. Listeners are kept in fields and read when
 * each event fires, so they may be set or replaced after construction.
 */
package com.yy.a.velrilor.main.search.widget.serchView;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.velrilor.R;

/**
 * 定制搜索栏
 */
public class PkStyleSearchView extends LinearLayout {

    /**
     * True whenever an AttributeSet was supplied; styleType then chooses the layout and the
     * SearchViewType argument is not consulted.
     */
    private boolean hasStyledAttributes;

    /**
     * Read from index 0 of the styleable: 0 picks the text layout, any other value picks the
     * number-input layout.
     */
    int styleType;

    protected OnQueryTextListener queryTextListener;
    protected OnFocusChangeListener queryTextFocusChangeListener;


    /**
     * Time of the last accepted submit in ms; 0 means none yet, so the first submit always passes
     * the time check.
     */
    private long lastSubmitTime = 0L;

    protected ImageView iconView;
    protected ImageView cancelView;
    protected TextView closeView;
    protected SearchAutoComplete queryEditText;
    protected OnCloseSearchViewListener closeSearchViewListener;


    /**
     * Inflation from XML: with a non-null attrs the styled attribute decides, and NumInput only
     * takes effect when attrs is null.
     */
    public PkStyleSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, SearchViewType.NumInput);
    }

    public PkStyleSearchView(Context context, SearchViewType searchViewType) {
        this(context, null, searchViewType);
    }


    public PkStyleSearchView(Context context, AttributeSet attrs, SearchViewType searchViewType) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PkStyleSearchView);
            if (ta != null) {
                hasStyledAttributes = true;
                styleType = ta.getInt(0, 0);
                ta.recycle();
            }
        }

        setBackgroundResource(R.color.transparent);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



        // Example: styleType 2 from XML gives the num-input layout; built in code,
        // TextInputAndFocusClear gives the text layout and NumInput gives num-input.
        if (hasStyledAttributes) {
            if (styleType == 0) {
                inflater.inflate(R.layout.layout_special_search_view, this, true);
            } else {
                inflater.inflate(R.layout.layout_special_search_view_num_input, this, true);
            }
        } else {
            if (searchViewType == SearchViewType.TextInputAndFocusClear) {
                inflater.inflate(R.layout.layout_special_search_view, this, true);
            } else {
                inflater.inflate(R.layout.layout_special_search_view_num_input, this, true);
            }
        }

        // Both layouts must contain all four ids with these view types, or the casts and the calls
        // below fail.
        iconView = (ImageView) findViewById(R.id.iv_pk_style_search_view_icon);
        cancelView = (ImageView) findViewById(R.id.iv_pk_style_search_view_cancel);
        closeView = (TextView) findViewById(R.id.tv_pk_style_search_view_close);
        queryEditText = (SearchAutoComplete) findViewById(R.id.tv_pk_style_search_view_src_text);
        queryEditText.setSearchView(this);


        // One listener serves all three buttons by switching on the clicked view's id.
        OnClickListener mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_pk_style_search_view_icon: {
                        submitQuery();
                        break;
                    }
                    case R.id.iv_pk_style_search_view_cancel: {
                        clearQuery();
                        break;
                    }
                    case R.id.tv_pk_style_search_view_close: {
                        notifyClose();
                        break;
                    }
                }
            }
        };
        iconView.setOnClickListener(mOnClickListener);
        cancelView.setOnClickListener(mOnClickListener);
        closeView.setOnClickListener(mOnClickListener);


        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including setText from clearQuery and setSearchViewText,
                // so clearing sends "" to onQueryTextChange.
                onQueryTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME send or an Enter key event submits, and returning true consumes every editor
                // action, including ones that do not submit. If Enter reports both down and up
                // within 500 ms, the debounce in submitQuery lets only one through.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitQuery();
                }
                return true;
            }
        };
        queryEditText.setOnEditorActionListener(onEditorActionListener);

        queryEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Read when focus changes; with no listener set, the change is ignored.
                if (queryTextFocusChangeListener != null) {
                    queryTextFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnQueryTextFocusChangeListener(OnFocusChangeListener listener) {
        queryTextFocusChangeListener = listener;
    }

    public void setOnCloseSearchViewListener(OnCloseSearchViewListener listener) {
        closeSearchViewListener = listener;
    }

    public void setQueryHint(String hint) {
        queryEditText.setHint(hint);
    }

    public String getQuery() {
        return queryEditText.getText().toString();
    }

    private void notifyClose() {
        if (closeSearchViewListener != null) {
            closeSearchViewListener.onClose();
        }
    }

    private void clearQuery() {
        queryEditText.setText("");
    }


    static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }


    private void onQueryTextChanged(CharSequence newText) {
        if (queryTextListener != null) {
            queryTextListener.onQueryTextChange(newText.toString());
        }
    }

    /**
     * Sends a query to the search listener. The search
     * listener decides if and how to act on the query.
     */
    private void submitQuery() {
        long now = System.currentTimeMillis();
        // Example: submits at 1000 and 1300 ms drop the second (300 < 500), while one at 1500
        // passes. The stamp is taken before the blank check, so a blank submit also starts the
        // window.
        if (lastSubmitTime == 0 || (now - lastSubmitTime) >= 500) {
            lastSubmitTime = now;

            String query = queryEditText.getText().toString();
            // Whitespace-only text is not submitted; the listener gets the untrimmed string, and
            // its boolean result is not used.
            if (TextUtils.getTrimmedLength(query) > 0) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextSubmit(query);
                }
            }
        }
    }


    public void setCloseText(String closeText) {
        closeView.setText(closeText);
    }

    /**
     * The clear button follows focus; losing focus calls clearFocus on this layout, which drops
     * focus from the field inside it.
     */
    public void setFocus(boolean focus) {
        setClearVisible(focus);
        if (focus) {
            queryEditText.requestFocus();
        } else {
            clearFocus();
        }
    }

    public void setClearVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        cancelView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The clear button shows while the field has focus and holds text.
     */
    public void updateClearButtons() {
        setClearVisible(queryEditText.hasFocus() && queryEditText.length() > 0);
    }

    public void setSearchViewText(String text) {
        queryEditText.setText(text);
    }

    public void setCursorPosition(int pos) {
        queryEditText.setSelection(pos);
    }

    public void setInputType(int inputType) {
        queryEditText.setInputType(inputType);
    }

    public void setImeOptions(int imeOptions) {
        queryEditText.setImeOptions(imeOptions);
    }

    public void focusQuery() {
        queryEditText.requestFocus();
    }

    /**
     * 关闭点击事件监听
     */
    public interface OnCloseSearchViewListener {
        void onClose();
    }

    /**
     * 搜索事件处理
     */
    public interface OnQueryTextListener {
        /**
         * This view ignores the return values of both methods.
         */
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }


}
