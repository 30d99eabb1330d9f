/*
 * Message tab screen that lists conversations through MessageListAdapter inside a
 * ServerLoadingViewAnimator and reacts to IM login callbacks. onCreateView builds the list, wires
 * click, scroll and data-change handling and asks the room manager to refresh, and
 * onActivityCreated must follow it so the context menu can be registered on that list.
 * Conversation updates reach the adapter only while the session is IM-logged-in. Login, logout and
 * resume callbacks switch the animator between its filled, content and retry views and keep the
 * contacts menu item enabled only when logged in. Tapping a row opens it through its renderer,
 * long-pressing asks to delete it, and the unread-location callback jumps to the next unread row.
 */
package com.yy.app.velrilor.activity.message;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AccountManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.recommend.ConversationItem;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.listitem.ItemRendererFactory;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * message page
 */
public class MessageFragment extends BaseFragment 
    implements AdapterView.OnItemClickListener,
        LoginCallback.ImLogin,
        LoginCallback.Logout,
        LoginCallback.Result, MessageCallback.MessageUpdate,
        MessageCallback.UnreadLocation {

    /**
     * Item id given to the contacts action and matched in onOptionsItemSelected.
     */
    private static final int MENU_CONTACTS = 1;
    
    /**
     * Package-visible so MessageRetryClickListener can call loginIm on it.
     */
    @InjectBean
    AccountManager userSession;
    
    /**
     * Created in onCreateView; filled by onMessageUpdate and queried by onUnreadLocation and the
     * item handlers.
     */
    MessageListAdapter messageAdapter;
    /**
     * Package-visible so MessageRetryClickListener can switch it to the content view.
     */
    ServerLoadingViewAnimator loadingAnimator;
    private ListView messageList;
    private MenuItem contactsMenuItem;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View popularView = inflater.inflate(R.layout.fragment_message,
                container, false);

        messageAdapter = new MessageListAdapter();

        loadingAnimator = (ServerLoadingViewAnimator) popularView
                .findViewById(R.id.loading_animator);
        // showContent inflates the list layout into the animator with the empty-data text and
        // returns that view, which is cast to ListView.
        messageList = (ListView) loadingAnimator.showContent(
                R.layout.fragment_message_list, getString(R.string.data_empty));

        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(MessageFragment.this);
        // Registering the adapter as scroll listener lets any scroll-state change reset its
        // remembered unread position.
        messageList.setOnScrollListener(messageAdapter);
        messageAdapter.registerDataSetObserver(new MessageDataObserver(this));
        // A refresh is requested on every view creation.
        AppManager.INSTANCE.getRoomManager().refreshMessages();
        return popularView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // registerForContextMenu needs messageList, which exists only after onCreateView.
        registerForContextMenu(messageList);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        contactsMenuItem = menu.add(Menu.NONE, MENU_CONTACTS, Menu.NONE, getString(R.string.contact));
        contactsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The initial state comes from the session; updateMenuState keeps it in sync after login
        // events.
        contactsMenuItem.setEnabled(userSession.isImLogined());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CONTACTS) {
            AppManager.INSTANCE.getMessageManager().reportEvent("contacts_friend_group");
            NavigationUtil.openContacts(getActivity());
        } else {
            return super.onOptionsItemSelected(item);
        }
        // The contacts item is consumed here; any other id goes to the superclass.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Three cases: logged in shows the filled view, login pending shows the content view, and
        // anything else shows the retry view.
        if (userSession.isImLogined()) {
            loadingAnimator.showFilledView();
        } else if (userSession.isImLoginPending()) {
            loadingAnimator.showContentView();
        } else {
            showLoadError();
        }
        updateMenuState();
    }

    private void updateMenuState() {
        // contactsMenuItem stays null until onCreateOptionsMenu runs, so earlier calls skip it.
        if (contactsMenuItem != null) {
            contactsMenuItem.setEnabled(userSession.isImLogined());
        }
    }

    private void showLoadError() {
        // The retry listener switches to the content view and then starts IM login.
        loadingAnimator
                .showRetryView(new MessageRetryClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ConversationItem message = messageAdapter.getItem(position);
        // A null item ignores the tap and sends no event.
        if (null != message) {
            AppManager.INSTANCE.getMessageManager().reportEvent("message_tab_readmessage_click");
            // The renderer is picked per item by the same factory the adapter uses to draw the
            // row.
            ItemRendererFactory.getInstance().getRenderer(message)
                    .openItem(getActivity(), message);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        LogUtil.info(this, "-- onCreateContextMenu  --");
        // position stays -1 when menuInfo is not an AdapterContextMenuInfo, and then no dialog is
        // shown.
        int position = -1;
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        }

        if (position != -1) {
            ConversationItem message = messageAdapter.getItem(position);
            if (message != null) {
                DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
                builder.setMessage(R.string.delete_message_confirm);
                // The listener keeps the item captured at long-press time, so confirming deletes
                // that conversation even if the adapter's list changes in between.
                builder.setConfirmListener(new MessageDeleteConfirmListener(this, message));
                AppManager.INSTANCE.getAudioManager().showDialog(getActivity(), builder.build(DefaultConfirmDialog.class));
            }
        }
    }

    @Override
    public void onLogout() {
        // Logout empties the list and offers the retry view.
        messageAdapter.clearItems();
        showLoadError();
    }

    @Override
    public void onSuccess(boolean isRegain) {
        // On a regained login that has not yet reached IM login the content view is shown;
        // otherwise only the menu state is refreshed.
        if (isRegain && !userSession.isImLogined()) {
            loadingAnimator.showContentView();
        }
        updateMenuState();
    }

    /**
     * Login errors need no handling on this screen.
     */
    @Override
    public void onError(TypeInfo.LoginResult code, String failReason) {

    }

    @Override
    public void onImLoginAck(boolean isLogined) {
        // A positive ack shows the filled view; a negative one shows the retry view.
        if (isLogined) {
            loadingAnimator.showFilledView();
        } else {
            showLoadError();
        }
        updateMenuState();
    }

    @Override
    public void onMessageUpdate(List<ConversationItem> messages) {
        // Updates are dropped while IM is not logged in, so the adapter keeps its previous items.
        if (userSession.isImLogined()) {
            messageAdapter.setMessages(messages);
        }
    }

    public void onTabShown() {

    }

    @Override
    public void onUnreadLocation() {
        LogUtil.info(this, "-- onUnreadLocation --");
        // The first visible position is the reference; the adapter uses the larger of this and its
        // remembered position.
        int firstUnreadPosition = messageAdapter.findFirstUnread(messageList.getFirstVisiblePosition());
        // -1 means there is no unread row, so the list is not moved.
        if (firstUnreadPosition != -1) {
            messageList.setSelection(firstUnreadPosition);
        }
    }
}
