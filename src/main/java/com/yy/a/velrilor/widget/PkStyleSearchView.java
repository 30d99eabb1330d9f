/*
 * A search bar that inflates its own back, clear and close controls around a query field and
 * forwards input to listeners. Every text edit goes to onQueryTextChange. The send action or Enter
 * calls submitQuery, which throttles repeats and skips blank text before onQueryTextSubmit. The
 * close text calls the close listener, and the clear button empties the field, which itself fires
 * a change notification with empty text. Focus changes pass to a separately set optional listener.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.Configuration;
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

import com.yy.androidlib.widget.R;

public class PkStyleSearchView extends LinearLayout {

    /**
     * Time of the last accepted submit in milliseconds. 0 means none yet, so the first submit
     * always passes the throttle.
     */
    private long lastSubmitTime = 0;
    protected ImageView backButton;//回退按钮
    protected ImageView clearButton;//清除按钮
    protected TextView closeText;//关闭文字
    protected SearchAutoComplete queryEditText;//输入框
    protected OnQueryTextListener queryListener;
    protected OnCloseSearchViewListener closeListener;
    protected View.OnFocusChangeListener queryFocusListener;

    public PkStyleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's children children of this LinearLayout, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.layout_pk_style_search_view, this, true);
        backButton = (ImageView) findViewById(R.id.back_button);
        clearButton = (ImageView) findViewById(R.id.clear_text);
        closeText = (TextView) findViewById(R.id.search_close_text);
        queryEditText = (SearchAutoComplete) findViewById(R.id.search_src_text);
        queryEditText.setSearchView(this);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //布局里点击事件集中处理
                switch (v.getId()) {
                    case R.id.search_close_text:
                        closeSearch();//点击关闭发送关闭搜索页面请求
                        break;
                    case R.id.clear_text:
                        clearQuery();//清除文字
                        break;
                    default:
                        break;
                }
            }
        };
        // The back button's id matches no case in the listener, so its clicks fall to default and
        // do nothing here.
        backButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        closeText.setOnClickListener(clickListener);
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including setText calls from clearQuery and
                // setSearchViewText.
                notifyQueryChange(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        queryEditText.addTextChangedListener(watcher);
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the IME send action or on any key event with the Enter keycode. If
                // Enter arrives as both down and up within 500 ms, the throttle drops the second.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitQuery();
                }
                // Returning true consumes every editor action, including ones that are not
                // submitted, so the IME's default handling does not run.
                return true;
            }
        };
        queryEditText.setOnEditorActionListener(listener);
        // The wrapper lets the focus listener be set or replaced after construction. A null
        // listener is skipped.
        queryEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (queryFocusListener != null) {
                    queryFocusListener.onFocusChange(view, hasFocus);
                }
            }
        });
    }

    public PkStyleSearchView(Context context) {
        this(context, null);
    }

    public void setOnQueryTextListener(OnQueryTextListener queryTextListener) {
        queryListener = queryTextListener;
    }

    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        queryFocusListener = focusChangeListener;
    }

    public void setOnCloseSearchViewListener(OnCloseSearchViewListener closeSearchViewListener) {
        closeListener = closeSearchViewListener;
    }


    private void closeSearch() {
        if (closeListener != null) {
            closeListener.onCloseSearchView();
        }
    }


    private void clearQuery() {
        queryEditText.setText("");
    }

    /**
     * True only when the current configuration's orientation is landscape.
     */
    static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void notifyQueryChange(CharSequence newText) {
        if (queryListener != null) {
            queryListener.onQueryTextChange(newText.toString());
        }
    }

    /**
     * 发起搜索请求，500毫秒内的重复提交被忽略
     */
    private void submitQuery() {
        long current = System.currentTimeMillis();
        // For example, submits at 1000 and 1300 ms accept only the first, and one at 1600 is
        // accepted (600 ms later). The time is recorded even for blank text, so a blank submit
        // also starts a 500 ms window.
        if (lastSubmitTime == 0 || current - lastSubmitTime >= 500) {
            lastSubmitTime = current;
            String query = queryEditText.getText().toString();
            // Whitespace-only text is not submitted. A non-blank query is passed untrimmed.
            if (TextUtils.getTrimmedLength(query) > 0) {
                if (queryListener != null) {
                    queryListener.onQueryTextSubmit(query);
                }
            }
        }
    }

    /**
     * 输入框文本改变时添加监听
     */
    public interface OnQueryTextListener {

        /**
         * The boolean results of both methods are ignored by this class.
         */
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    /**
     * 关闭搜索时添加监听
     */
    public interface OnCloseSearchViewListener {
        void onCloseSearchView();
    }

    public void setCloseText(String text) {
        closeText.setText(text);
    }

    public void setSearchViewText(String temp) {
        // Goes through the text watcher, so onQueryTextChange fires with the new text.
        queryEditText.setText(temp);
    }

    public void setCursorPosition(int length) {
        // length must lie between 0 and the current text length, or setSelection throws.
        queryEditText.setSelection(length);
    }

    public void setQueryHint(String text) {
        queryEditText.setHint(text);
    }

    public String getQuery() {
        // Returns the raw text, untrimmed.
        return queryEditText.getText().toString();
    }
}
