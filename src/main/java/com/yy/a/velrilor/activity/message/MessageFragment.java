/*
 * Shows the user's conversation list of IM and forum messages inside a loading view. That view
 * switches between loading, empty, content and not-logged-in states according to the login state
 * in the injected UserSession. Message lists arrive through onMessageUpdate and replace the
 * adapter content, and a data-set observer picks empty or content whenever that content changes
 * while logged in. Login callbacks and onResume reset the state view and enable the contacts menu
 * item only when logged in. Taps dispatch the message to ItemClickHandler and report click
 * statistics, long presses ask to delete, and onUnreadLocation scrolls to the next unread row.
 */
package com.yy.a.velrilor.activity.message;

import android.database.DataSetObserver;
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
import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.message.ForumMessage2;
import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.stats.StatsReporter;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.controller.message.ItemClickHandler;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements MessageCallback.MessageUpdate,
        AdapterView.OnItemClickListener, MessageCallback.UnreadLocation,
        LoginCallback.ImLogin, LoginCallback.Logout, LoginCallback.Result, ServerLoadingViewAnimator.RetryClickListener {

    private static final int MENU_CONTACTS_ID = 1;
    /**
     * Supplies the login state used to pick the view state and to enable the menu item.
     */
    @InjectBean
    UserSession appState;

    /**
     * Null until onCreateOptionsMenu runs, which is why updateMenuState checks it.
     */
    private MenuItem menuItem;
    private MessageAdapter adapter;
    private ListView listView;
    private ServerLoadingViewAnimator loadingView;
    /**
     * Set from the default_url field when a forum message with senderType 0 and content type 4 is
     * tapped.
     */
    private String pendingUrl;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.message, container, false);
        adapter = new MessageAdapter();
        loadingView = (ServerLoadingViewAnimator) view.findViewById(R.id.loading_view);
        loadingView.setRetryClickListener(this);
        loadingView.setEmptyContent(this.getString(R.string.no_message_found), R.drawable.bkg_no_message);
        // The list is inflated inside the loading view rather than taken from the fragment layout.
        listView = (ListView) loadingView.inflateContentView(R.layout.listview, getString(R.string.no_message_found));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(adapter);
        // While logged out or logging in, adapter changes leave the loading view alone, so the
        // not-logged-in or loading state stays visible.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (appState.isLoggedIn()) {
                    if (adapter.getCount() == 0) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.showContent();
                    }
                }
            }
        });
        // Requests messages as soon as the view exists; the list itself is filled in
        // onMessageUpdate.
        AppModel.INSTANCE.getMessageModel().queryMessages();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Registration waits for onActivityCreated, after onCreateView has assigned listView.
        registerForContextMenu(listView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menuItem = menu.add(Menu.NONE, MENU_CONTACTS_ID, Menu.NONE, this.getString(R.string.title_activity_contact));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Disabled until login; updateMenuState keeps it in step afterwards.
        menuItem.setEnabled(appState.isLoggedIn());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        if (id == MENU_CONTACTS_ID) {
            StatsReporter.reportContactsClick();
            AppModel.INSTANCE.getStatistics().reportEvent("contacts_friend_group");
            ActivityNavigator.showContacts(getActivity());
        } else {
            // Other items go to the base class, and its result is returned.
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Updates are dropped when not logged in. Unread counts are summed over all messages before
     * reporting; for example, three conversations with 2, 0 and 5 unread report 7.
     */
    @Override
    public void onMessageUpdate(List<ImMessage> updatedData) {
        if (appState.isLoggedIn()) {
            adapter.setMessages(updatedData);
            int count = 0;
            for (ImMessage msg : updatedData) {
                count += msg.getUnreadCount();
            }
            StatsReporter.reportUnreadCount(count);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Logger2.info(this, "-- onCreateContextMenu  --");
        // -1 marks a menu that was not opened for a list row, in which case no dialog is shown.
        int position = -1;
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        }
        if (position != -1) {
            final ImMessage message = (ImMessage) adapter.getItem(position);
            if (message != null) {
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessage(R.string.delete_string);
                builder.setOnConfirmListener(new DefaultConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppModel.INSTANCE.getStatistics().reportEvent("message_tab_deletemessage_click");
                        AppModel.INSTANCE.getMessageModel().deleteMessage(message);
                    }
                });
                AppModel.INSTANCE.getDialogManager().showDialog(getActivity(), builder.build(DefaultConfirmDialog.class));
            }
        }
    }

    /**
     * The handler chosen for the message does the navigation; the rest only reports statistics for
     * forum messages. With senderType 0 the content is parsed as JSON: type 4 stores default_url
     * in pendingUrl and reports the uid, type 1 reports sid and ssid, and other types report
     * nothing. A parse failure only prints the stack trace. Other sender types report the
     * message's own sid and ssid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ImMessage message = (ImMessage) adapter.getItem(position);
        if (message != null) {
            AppModel.INSTANCE.getStatistics().reportEvent("message_tab_readmessage_click");
            ItemClickHandler.getInstance().getHandler(message).handle(getActivity(), message);

            if (message instanceof ForumMessage2) {
                ForumMessage2 forumMessage = (ForumMessage2) message;
                if (forumMessage.senderType == 0) {
                    if (forumMessage.contentType == 4) {
                        try {
                            JSONObject jsonObject = new JSONObject(forumMessage.content);
                            pendingUrl = jsonObject.optString("default_url");
                            // optLong yields 0 when the key is absent, so the report is still
                            // sent.
                            StatsReporter.reportMessageClick(0, 0, jsonObject.optLong("uid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (forumMessage.contentType == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(forumMessage.content);
                            StatsReporter.reportMessageClick(jsonObject.optLong("sid"), jsonObject.optLong("ssid"), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    StatsReporter.reportMessageClick(forumMessage.sid, forumMessage.ssid, 0);
                }
            }
        }
    }

    /**
     * Searches from the first visible row for the next unread row; -1 means none was found, and
     * the list stays where it is.
     */
    @Override
    public void onUnreadLocation() {
        Logger2.info(this, "-- onUnreadLocation --");
        int unreadLocation = adapter.findNextUnreadPosition(listView.getFirstVisiblePosition());
        if (unreadLocation != -1) {
            listView.setSelection(unreadLocation);
        }
    }

    /**
     * Recomputes the view state each time the fragment resumes. Logged in shows content or empty
     * by adapter count, logging in shows the spinner, and otherwise the not-logged-in view
     * appears.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (appState.isLoggedIn()) {
            if (adapter.getCount() == 0) {
                loadingView.showEmpty();
            } else {
                loadingView.showContent();
            }
        } else if (appState.isLoggingIn()) {
            // 登录中
            loadingView.showLoading();
        } else {
            // 未登录
            showLoggedOut();
        }
        updateMenuState();
    }

    /**
     * A failed IM login shows the loading state, not an error or the not-logged-in view.
     */
    @Override
    public void onImLoginAck(boolean success) {
        if (success) {
            loadingView.showContent();
        } else {
            loadingView.showLoading();
        }
        updateMenuState();
    }

    private void updateMenuState() {
        if (menuItem != null) {
            menuItem.setEnabled(appState.isLoggedIn());
        }
    }

    public void refresh() {

    }

    private void showLoggedOut() {
        // 未登录
        loadingView.showNotLoggedIn();
    }

    /**
     * Clears the adapter before showing the logged-out view, so no earlier messages remain in the
     * list.
     */
    @Override
    public void onLogout() {
        adapter.clearMessages();
        showLoggedOut();
    }

    /**
     * Only a silent login that has not yet reached the logged-in state switches to loading; the
     * menu is refreshed in every case.
     */
    @Override
    public void onSuccess(boolean isSilence) {
        if (isSilence && !appState.isLoggedIn()) {
            loadingView.showLoading();
        }
        updateMenuState();
    }

    @Override
    public void onError(TypeInfo.LoginResult result, String error) {

    }

    /**
     * Retry asks the session to log in again instead of re-querying messages.
     */
    @Override
    public void onRetryClick() {
        appState.relogin();
    }

}
