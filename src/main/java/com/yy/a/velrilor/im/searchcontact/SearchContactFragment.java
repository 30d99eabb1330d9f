/*
 * Search screen over the user's group members and groups, placed in the host activity's action
 * bar. Each text change or submit runs performSearch. It pulls fresh lists from the group
 * components, runs both searches through one ContactSearcher and packs the hits into a new
 * MatrixCursor that the adapter renders. A tap on a friend row opens a one-to-one chat by uid, and
 * a tap on a forum row opens a forum chat by groupId. Closing the search view, or isPaused while
 * attached, hides the keyboard, restores the activity's action bar and removes the fragment at
 * once. onDestroyView then closes the search engine.
 */
package com.yy.a.velrilor.im.searchcontact;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.a.velrilor.main.search.widget.serchView.PkStyleSearchView;
import com.yy.a.velrilor.main.search.widget.serchView.SearchViewType;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.KeyboardUtils;

import java.util.List;

/**
 *  查找群组/好友
 */
public class SearchContactFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private static final String TAG = "SearchContactFragment";

    /**
     * Filled by SearchContactFragment_ViewBinding during onCreateView and nulled again by unbind.
     */
    @BindView(R.id.lv_search_contact)
    ListView lvSearchContact;
    private SearchCursorAdapter adapter;
    public PkStyleSearchView searchView;

    View rootView;
    private Unbinder unbinder;
    LoginApi friendService;
    GroupDao groupService;
    GroupManager groupManager;
    ContactSearcher searcher;
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_contact, container, false);
        // Binding must come before initData, because initData sets the adapter on lvSearchContact.
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        initSearchView();
        return rootView;
    }

    private void initData(){
        handler = new Handler();
        searcher = new ContactSearcher(getContext());
        // Starts with an empty cursor with the same columns, so the list has a valid adapter
        // before the first query.
        adapter = new SearchCursorAdapter(getActivity(), new MatrixCursor(SearchCursorAdapter.COLUMNS));
        lvSearchContact.setAdapter(adapter);
        friendService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        // GroupDao and GroupManager both come from component id 102, requested through different
        // interfaces.
        groupService = ComMgrImpl.getInstance().getComponentById(102, GroupDao.class);
        groupManager = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
    }

    private void initSearchView(){
        lvSearchContact.setOnItemClickListener(this);
        searchView = new PkStyleSearchView(getContext(), SearchViewType.TextInputAndFocusClear);
        searchView.setQueryHint(getString(R.string.search_friend_or_group));
        searchView.focusQuery();
        // Shows the keyboard right away, together with focusQuery, so typing can start as soon as
        // the fragment appears.
        KeyboardUtils.showKeyboard(getActivity(), null);
        // The cast requires the host to be an AppCompatActivity, and closeSearch further requires
        // a MainPageActivity. With no support action bar, the search view is never shown, though
        // its listeners are still set.
        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionbar != null)
            actionbar.setCustomView(searchView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,  ActionBar.LayoutParams.MATCH_PARENT));
        // Submit and text change run the same search, so results update on every keystroke. Both
        // return true to mark the event handled.
        searchView.setOnQueryTextListener(new PkStyleSearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String value) {
                performSearch(value);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String value) {
                performSearch(value);
                return true;
            }
        });
        searchView.setOnCloseSearchViewListener(new PkStyleSearchView.OnCloseSearchViewListener() {
            @Override
            public void onClose() {
                closeSearch();
            }
        });
    }

    /**
     * Builds a fresh cursor on every call and swaps it in with changeCursor, which closes the
     * previous cursor. An empty query, per TextUtils.isEmpty, leaves the list empty.
     */
    private void performSearch(String query){
        MatrixCursor contacts = new MatrixCursor(SearchCursorAdapter.COLUMNS);
        if(!TextUtils.isEmpty(query)) {
            List<GroupMemberList> gmls = groupService.listAllGroups();

            List<GroupMember> members = searcher.searchContacts(query, gmls);
            if(members != null)
            for(GroupMember gm :members){
                // Row values follow SearchCursorAdapter.COLUMNS: _id is the constant "1" on every
                // row, then type, uid, nickName and the logo URL.
                contacts.addRow(new String[]{"1", "friend", String.valueOf(gm.uid), gm.nickName, gm.getLogoUrl()});
            }

            List<GroupInfo> gis = groupManager.getAllGroups();
            List<GroupInfo> model = searcher.searchGroups(query, gis);
            if(model != null)
            for(GroupInfo g: model){
                // Group rows put groupId in the uid column, not the subGroupId used for indexing.
                // They put g.name in the name column and groupName in the portrait column, which
                // the adapter tests for a default_icon marker.
                contacts.addRow(new String[]{"1", "forum", String.valueOf(g.groupId), g.name, g.groupName});
            }
            adapter.changeCursor(contacts);
        }else{
            adapter.changeCursor(contacts);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine is released here, and the next onCreateView builds a new ContactSearcher.
        searcher.release();
        unbinder.unbind();
    }

    @Override
    public boolean isPaused() {
        // Returns true only when the fragment was attached and the search was closed.
        if (isAdded()) {
            closeSearch();
            return true;
        }
        return false;
    }

    /**
     * Drops focus and hides the keyboard while the activity is still reachable, restores the tab's
     * action bar, then removes this fragment. commitNow applies the removal synchronously, not on
     * a later frame.
     */
    private void closeSearch(){
        searchView.setFocus(false);
        KeyboardUtils.hideKeyboard(getActivity());
        ((MainPageActivity) getActivity()).updateActionBarForTab();
        final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commitNow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For a CursorAdapter, getItem returns the cursor moved to that position. Columns 1 and 2
        // hold the type and the id written by performSearch.
        MatrixCursor c = (MatrixCursor)adapter.getItem(position);
        String type = c.getString(1);
        long uid = c.getLong(2);

        if("friend".equals(type)){
            ImChatActivity.start(getActivity(), uid);
        }else if("forum".equals(type)) {
            // Forum rows pass the same groupId for both id arguments.
            ActivityNavigator.openForumChat(getActivity(), uid, uid);
        }
    }
}
