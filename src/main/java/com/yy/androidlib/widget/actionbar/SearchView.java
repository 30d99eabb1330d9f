package com.yy.androidlib.widget.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.androidlib.widget.R;

/**
 * Search view on action bar
 *
 */
public class SearchView implements com.actionbarsherlock.widget.SearchView.OnQueryTextListener {
    
    private Context mContext;
    
    private com.actionbarsherlock.widget.SearchView mQueryView;
    private RelativeLayout mRecentSearchContainer;
    private ExpandableListView mRecentSearchList;
    private TextView mEmptyView;

    private OnQueryTextListener mQueryTextListener;
    private OnSearchViewClickListener mSearchViewClickListener;

    /**
     * Returns true whatever the listener returns, so the query view treats every submit as
     * handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (mQueryTextListener != null)
            mQueryTextListener.onQueryTextSubmit(query);
        return true;
    }

    /**
     * Likewise, every text change is reported as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (mQueryTextListener != null)
            mQueryTextListener.onQueryTextChange(newText);
        return true;
    }
    
    public SearchView(Context context) {
        mContext = context;
        
        mQueryView = new com.actionbarsherlock.widget.SearchView(context);
        // Inflated without a parent, so its layout params come from layoutResultView.
        mRecentSearchContainer = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.list_action_bar_result, null);
        mRecentSearchList = (ExpandableListView) mRecentSearchContainer.findViewById(R.id.lv_recent_search);
        mRecentSearchList.setGroupIndicator(null); // intend to don't show indicator
        mEmptyView = (TextView) mRecentSearchContainer.findViewById(R.id.tv_empty);
        // The empty view shows in place of the list while the adapter has no rows.
        mRecentSearchList.setEmptyView(mEmptyView);
        // Taps on the container outside the list rows go to the search view click listener.
        mRecentSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSearchViewClickListener) {
                    mSearchViewClickListener.onSearchViewClick();
                }
            }
        });
        mQueryView.setOnQueryTextListener(this);
    }
    
    /**
     * Needs an adapter from setSearchResultAdapter first. Before that, the adapter lookup returns
     * null.
     */
    public void expandAll() {
        int groupCount = mRecentSearchList.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mRecentSearchList.expandGroup(i);
        }
    }
    
    /**
     * Consuming every group click keeps groups from expanding or collapsing on tap. The list holds
     * one group click listener, so this and setOnGroupClickListener replace each other.
     */
    public void setNoGroupExpand() {
    	mRecentSearchList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
    }
    
    /**
     * get the search view
     */
    public View getQueryView() {
        return mQueryView;
    }
    
    /**
     * add the search result view into the layout
     * 
     * @param container the container of the search result view
     * @param layoutParams layout parameters of the result view
     */
    public void layoutResultView(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        // The result container starts hidden until setSearchListVisibility or updateSearchList
        // shows it.
        container.addView(mRecentSearchContainer, layoutParams);
        /* hide search list */
        setSearchListVisibility(false);
    }
    
    public void setSearchListVisibility(boolean visible){
    	// GONE rather than INVISIBLE, so the hidden container takes no layout space.
    	int visibility = visible ? View.VISIBLE : View.GONE;
    	mRecentSearchContainer.setVisibility(visibility);
    }
    
    /**
     * alpha runs from 0 (clear) to 255 (opaque). The container must already have a background.
     */
    public void setSearchListransparent(int alpha) {
    	mRecentSearchContainer.getBackground().setAlpha(alpha);
	}
    
    /**
     * resid is a color resource id, not a color value.
     */
    public void setSearchListBackgroundColor(int resid) {
    	mRecentSearchContainer.setBackgroundColor(mContext.getResources().getColor(resid));
	}
    
    /**
     * set hint of search view
     */
    public void setQueryHint(String hint) {
        mQueryView.setQueryHint(hint);
    }
    
    /**
     * this listener is called from the query view's own OnQueryTextListener
     */
    public void setOnQueryTextListener(
            OnQueryTextListener listener) {
        mQueryTextListener = listener;
    }
    
    /**
     * adapter of recent searches + search suggestions
     */
    public void setSearchResultAdapter(ExpandableListAdapter adapter) {
        mRecentSearchList.setAdapter(adapter);
    }
    
    /**
     * text of empty view displays when there's no recent searches and suggestions
     */
    public void setEmptyText(String emptyText) {
        mEmptyView.setText(emptyText);
    }
    
    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        mQueryView.setOnQueryTextFocusChangeListener(listener);
    }
    
    public void setOnSearchViewClickListener(OnSearchViewClickListener listener) {
        mSearchViewClickListener = listener;
    }
    
    /**
     * Sets the query string in the text field.
     *
     * @param query the query string to set
     * @param submit whether to submit the query right now
     */
    public void setQuery(CharSequence query, boolean submit) {
        mQueryView.setQuery(query, submit);
    }
    
    /**
     * get the query string in text field
     */
    public String getQueryText() {
        return mQueryView.getQuery().toString();
    }
    
    /**
     * change the search list visiblity by type when it updates
     * @param isTransparent true hides the list and dims the background,
     * false shows the list on a white background.
     */
    public void updateSearchList(boolean isTransparent) {
        // The container is shown in both cases; only the list inside it is hidden or shown.
        mRecentSearchContainer.setVisibility(View.VISIBLE);
        if (isTransparent) {
            mRecentSearchList.setVisibility(View.GONE);
            // The color is set before the alpha. 180 of 255 leaves the black about 70% opaque.
            mRecentSearchContainer.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            setSearchListransparent(180);
        } else {
            mRecentSearchList.setVisibility(View.VISIBLE);
            mRecentSearchContainer.setBackgroundColor(mContext
                    .getResources().getColor(R.color.white));
            setSearchListransparent(255);
        }
    }
    
    public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
    	mRecentSearchList.setOnChildClickListener(listener);
    }
    
    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
    	mRecentSearchList.setOnGroupClickListener(listener);
    }
    
    /**
     * handle search input keyboard's callback
     */
    public interface OnQueryTextListener {

        /**
         * Called when the user submits the query.
         *
         * @param query the query text that is to be submitted
         */
        public boolean onQueryTextSubmit(String query);

        /**
         * Called when the query text is changed.
         *
         * @param newText the new content of the query text field.
         */
        public boolean onQueryTextChange(String newText);
    }
    
    /**
     * handle search result view's click callback
     */
    public interface OnSearchViewClickListener {
        public void onSearchViewClick();
    }
}
