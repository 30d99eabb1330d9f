package com.yy.a.velrilor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

/**
 * A search field for the action bar (the appcompat SearchView) whose suggestions are a list laid
 * over a container of the screen. Text shorter than the threshold is told to the text listener as
 * no text; a tap on the list below its rows is told to the BlankClickCallback.
 */
public class SearchBar {
    public interface SearchBarTextListener extends SearchView.OnQueryTextListener {
    }

    public interface SearchBarSuggestionListener extends SearchView.OnSuggestionListener {
    }

    public interface BlankClickCallback {
        void onBlankClick();
    }

    private final SearchView searchView;
    private final ListView suggestions;
    private int threshold;
    private BlankClickCallback blankClick;

    @SuppressLint("ClickableViewAccessibility")
    public SearchBar(Context context) {
        searchView = new SearchView(context);
        suggestions = new ListView(context);
        suggestions.setVisibility(View.GONE);
        suggestions.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && blankClick != null
                    && suggestions.pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION) {
                blankClick.onBlankClick();
            }
            return false;
        });
    }

    public View getView() {
        return searchView;
    }

    public void setQueryHint(CharSequence hint) {
        searchView.setQueryHint(hint);
    }

    public void setOnQueryTextListener(SearchBarTextListener listener) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText.length() < threshold ? "" : newText);
            }
        });
    }

    public void setOnSuggestionListener(SearchBarSuggestionListener listener) {
        suggestions.setOnItemClickListener((parent, view, position, id) -> listener.onSuggestionClick(position));
        suggestions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onSuggestionSelect(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setSuggestionsAdapter(CursorAdapter adapter) {
        suggestions.setAdapter(adapter);
    }

    /** The number of typed characters from which the text is searched. */
    public void setMenuItemId(int threshold) {
        this.threshold = threshold;
    }

    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        searchView.setOnQueryTextFocusChangeListener(listener);
    }

    /** Lays the suggestion list over the container. */
    public void setContainer(ViewGroup container, ViewGroup.LayoutParams params) {
        container.addView(suggestions, params);
    }

    public void setOnBlankClickListener(BlankClickCallback callback) {
        blankClick = callback;
    }

    public void setShowSuggestions(boolean show) {
        suggestions.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSuggestionBackgroundColor(int color) {
        suggestions.setBackgroundColor(color);
    }

    public void setSuggestionBackgroundAlpha(int alpha) {
        suggestions.getBackground().setAlpha(alpha);
    }
}
