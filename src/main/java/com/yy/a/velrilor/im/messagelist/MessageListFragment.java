/*
 * Shows the message tab's list of chat sessions and keeps titles current. A SessionsLoadedEvent
 * from the view model replaces sessions and submits sessionLoader to the executor. Member, group
 * and user-name data then rewrite titles in those same items and push a copy into
 * SessionListAdapter. busy and pendingRefresh gate this work: while busy is set through
 * setUpdateRunning, arriving updates only set pendingRefresh, and notifyUpdateFinished then starts
 * one more loader pass for all of them. Adapter changes requested from other threads reach the
 * main thread through mainHandler.
 */
package com.yy.a.velrilor.im.messagelist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.im.event.OpenEvent;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.MsgSessionItem;
import com.yy.a.velrilor.basesdk.im.session.event.SessionsLoadedEvent;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.messagelist.bridge.MessageListBridge;
import com.yy.a.velrilor.im.messagelist.bridge.SessionListUpdater;
import com.yy.a.velrilor.im.messagelist.renderer.RendererProvider;
import com.yy.a.velrilor.im.messagelist.renderer.BaseItemRenderer;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageListFragment extends BaseFragment<MessageListViewModel>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MessageListBridge,
        ServerLoadingViewAnimator.RetryClickListener {

    /**
     * Bound in onCreateView and set to null by unbind in onDestroyView, which is why the open
     * handler checks it.
     */
    @BindView(R.id.loading_animator)
    public ServerLoadingViewAnimator serverLoadingViewAnimator;

    View rootView;
    Unbinder unbinder;

    private ListView listView;
    public SessionListAdapter messageAdapter;
    /**
     * Latest list from SessionsLoadedEvent, returned by getSessionList and changed in place by the
     * observers; it is null until the first event arrives.
     */
    private List<ChatSessionItem> sessions;
    private SessionListUpdater sessionLoader;
    /**
     * Set through setUpdateRunning and cleared by the open event; while it is true, updates are
     * deferred instead of run.
     */
    private AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Records that at least one update was deferred while busy; notifyUpdateFinished clears it and
     * runs the loader once, however many updates were deferred.
     */
    private AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    /**
     * Stays 0 until the first onResume, so that first resume never counts as a change of user.
     */
    private long lastUid = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted from onResume with a 2000 ms delay and removed in onDestroyView, so it cannot run
     * after the view is gone.
     */
    private Runnable reloadTask = () -> requestReload();

    /**
     * Asks the view model to observe recommendations; it returns early when viewModel is null.
     */
    private void requestReload() {
        if (null == viewModel)
            return;

        viewModel.observeRecommend();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(MessageListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Must exist before observeViewModel, because those handlers submit it to the executor.
        sessionLoader = new SessionListUpdater(getContext(), this);
        setupList();

        observeViewModel();
        viewModel.stopPkLive();

        return rootView;
    }

    /**
     * Connects retry and the empty-state text to the loading animator and uses the ListView it
     * inflates for the adapter; this fragment receives item clicks and long clicks.
     */
    private void setupList() {
        serverLoadingViewAnimator.setRetryClickListener(this);
        serverLoadingViewAnimator.setNoContentConfig(getString(R.string.loading_empty_message),
                R.drawable.icon_loading_empty_message);

        messageAdapter = new SessionListAdapter();
        listView = (ListView) serverLoadingViewAnimator.showWithAdapter(R.layout.layout_list_view, messageAdapter,
                getString(R.string.loading_empty_message));
        listView.setLongClickable(true);
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When a previous resume was seen and the uid differs, recommendations are dropped and the
        // list is emptied, so sessions from another account are not shown. Example: lastUid 5 and
        // uid 9 clears the list; lastUid 0 skips this step.
        if (lastUid != 0 && viewModel.getUid() != lastUid) {
            viewModel.clearRecommend();
            messageAdapter.replaceItems(Collections.emptyList());
        }

        lastUid = viewModel.getUid();

        // When connected and ready with an empty list, this shows the empty page, clears the chat
        // session and schedules a reload in 2 s. When not connected or not ready, it shows the
        // fail page instead.
        if (viewModel.isConnected() && viewModel.isReady()) {
            if (messageAdapter.getCount() == 0) {
                serverLoadingViewAnimator.showNoContent();
                viewModel.clearChatSession();
                mainHandler.postDelayed(reloadTask, 2000);
            } else {
                serverLoadingViewAnimator.showContentPage();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * True while the IM is connected and ready, as onResume checks before it shows the list.
     */
    public boolean isImLogined() {
        return viewModel.isConnected() && viewModel.isReady();
    }

    /**
     * Uses the fail page, not the no-content page, for the not-connected or not-ready case.
     */
    private void showEmptyState() {
        serverLoadingViewAnimator.showFail();
    }

    /**
     * Registers five observers tied to the view lifecycle, so they stop delivering once the view
     * is destroyed.
     */
    private void observeViewModel() {
        viewModel.getSessionData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object sessionsLoadedEvent) {
                handleSessions((SessionsLoadedEvent) sessionsLoadedEvent);
            }

            public void handleSessions(@Nullable SessionsLoadedEvent sessionEvent) {
                if (sessionEvent != null) {
                    // sessions is replaced even while busy, so the deferred pass later works on
                    // the newest list.
                    sessions = sessionEvent.getItems();

                    // While busy, the new list waits for notifyUpdateFinished to start the next
                    // pass.
                    if (!busy.get()) {
                        SchedulerProvider.getInstance().getExecutorService().submit(sessionLoader);
                    } else {
                        pendingRefresh.set(true);
                    }
                }
            }
        });


        viewModel.getMessageData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object openEvent) {
                handleOpen((OpenEvent) openEvent);
            }

            // Shows the empty page, clears the chat session and clears busy, so updates that
            // follow start the loader directly.
            public void handleOpen(@Nullable OpenEvent openEvent) {
                if (serverLoadingViewAnimator != null && null != viewModel) {
                    serverLoadingViewAnimator.showNoContent();
                    viewModel.clearChatSession();
                    busy.set(false);
                }
            }
        });

        viewModel.getMemberMap().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object imContactMap) {
                handleMembers((Map<Long, GroupMemberInfo>) imContactMap);
            }

            // Applies member names and avatars to one-to-one sessions. It returns early when
            // either input is empty and defers everything while busy.
            public void handleMembers(@Nullable Map<Long, GroupMemberInfo> contacts) {
                if (CollectionUtils.isEmpty(contacts) || CollectionUtils.isEmpty(sessions)) {
                    return;
                }

                if (busy.get()) {
                    pendingRefresh.set(true);
                    return;
                }

                boolean listChanged = false;
                try {
                    for (ChatSessionItem session : sessions) {
                        if (session.getType() == ChatSessionType.IM_CHAT_SESSION) {
                            ImChatSessionItem cs = (ImChatSessionItem) session;
                            // Looked up by the session's peer uid; sessions without an entry keep
                            // their title.
                            GroupMemberInfo mf = contacts.get(cs.getPeerUid());

                            if (mf != null) {
                                listChanged = true;
                                // Uses extraInfo as the title when it is not empty and nickName
                                // otherwise; for example, an empty extraInfo gives the nickName.
                                // The avatar goes into the item's extraInfo.
                                cs.setTitle(CollectionUtils.isEmpty(mf.extraInfo) ? mf.nickName : mf.extraInfo);
                                cs.setExtraInfo(mf.getAvatarLogo());
                            }
                        } else if (session.getType() == ChatSessionType.SYSTEM_MSG_SESSION) {
                            MsgSessionItem cs = (MsgSessionItem) session;

                            // System message sessions with message type 7 or 14 are not edited
                            // here; they start a loader pass, or defer one while busy.
                            if (cs.getMsg() != null && (cs.getMsg().getType() == 7 || cs.getMsg().getType() == 14)) {
                                if (!busy.get()) {
                                    SchedulerProvider.getInstance().getExecutorService().submit(sessionLoader);
                                } else {
                                    pendingRefresh.set(true);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(this, ex);
                }

                // The adapter is refreshed only when at least one member matched.
                if (listChanged && messageAdapter != null) {
                    refreshAdapter();
                }

            }
        });


        viewModel.getGroupInfoData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object groupListEvent) {
                handleGroups((GroupListEvent) groupListEvent);
            }

            // Matches group sessions on groupId, and on subGroupId against folderId, then sets
            // name as the title and groupName as the extra info.
            public void handleGroups(@Nullable GroupListEvent groupsEvent) {
                if (groupsEvent == null || CollectionUtils.isEmpty(groupsEvent.groups)
                        || CollectionUtils.isEmpty(sessions)) {
                    return;
                }

                if (busy.get()) {
                    pendingRefresh.set(true);
                    return;
                }

                try {
                    for (ChatSessionItem session : sessions) {
                        if (session.getType() == ChatSessionType.GROUP_CHAT_SESSION) {
                            GroupChatSessionItem cs = (GroupChatSessionItem) session;
                            for (GroupInfo group : groupsEvent.groups) {
                                if (group != null && group.groupId == cs.getGroupId() && group.subGroupId == cs.getFolderId()) {
                                    cs.setTitle(group.name);
                                    cs.setExtraInfo(group.groupName);
                                }
                            }
                        } else if (session.getType() == ChatSessionType.SYSTEM_MSG_SESSION) {
                            MsgSessionItem cs = (MsgSessionItem) session;
                            if (cs.getMsg() != null && (cs.getMsg().getType() == 7 || cs.getMsg().getType() == 14)) {
                                if (!busy.get()) {
                                    SchedulerProvider.getInstance().getExecutorService().submit(sessionLoader);
                                } else {
                                    pendingRefresh.set(true);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(this, ex);
                }

                // Unlike the member and user-name handlers, this copies into the adapter even when
                // nothing matched.
                if (messageAdapter != null) {
                    refreshAdapter();
                }
            }
        });


        viewModel.getUserNameMap().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object userNames) {
                handleUserNames((Map<Long, String>) userNames);
            }

            // Sets peer names on one-to-one sessions from a uid-to-name map.
            public void handleUserNames(@Nullable Map<Long, String> userMap) {
                if (CollectionUtils.isEmpty(userMap) || CollectionUtils.isEmpty(sessions)) {
                    return;
                }

                if (busy.get()) {
                    pendingRefresh.set(true);
                    return;
                }

                boolean listChanged = false;
                try {
                    for (ChatSessionItem si : sessions) {
                        if (si.getType() == ChatSessionType.IM_CHAT_SESSION) {
                            ImChatSessionItem cs = (ImChatSessionItem) si;
                            String name = userMap.get(cs.getPeerUid());
                            // A name that is present but empty still counts as a change and
                            // refreshes the list, but leaves the title unchanged.
                            if (name != null) {
                                listChanged = true;
                                if (!CollectionUtils.isEmpty(name)) {
                                    cs.setTitle(name);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(this, ex);
                }

                if (listChanged && messageAdapter != null) {
                    refreshAdapter();
                }

            }
        });
    }


    @Override
    public void onDestroyView() {
        // Removes the pending reload first; unbind afterwards sets serverLoadingViewAnimator to
        // null.
        mainHandler.removeCallbacks(reloadTask);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRetry() {
        viewModel.clearChatSession();
    }

    /**
     * Hands the click to the renderer chosen for the item; a recommend session is also marked read
     * after its renderer runs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        ChatSessionItem item = messageAdapter.getItem(position);
        if (item == null) {
            return;
        }

        HiidoReporter.reportEvent("message_tab_readmessage_click");
        BaseItemRenderer r = RendererProvider.getInstance().getRenderer(item);
        r.onItemClick(getActivity(), item);

        if (item.getType() == ChatSessionType.RECOMMEND_SESSION) {
            viewModel.markRecommendRead();
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Returning false for -1 or a missing item leaves the long press unhandled. Returning true
        // after showing the dialog consumes it, so no click follows.
        if (position == -1) {
            return false;
        }

        final ChatSessionItem item = messageAdapter.getItem(position);
        if (item == null) {
            return false;
        }

        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.str_delete_from_list);
        builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                HiidoReporter.reportEvent("message_tab_deletemessage_click");
                // updateSessionItem runs first for every type. Recommend sessions then also clear
                // recommendations, and one-to-one sessions delete the chat with that peer.
                viewModel.updateSessionItem(item);
                if (item.getType() == ChatSessionType.RECOMMEND_SESSION) {
                    viewModel.clearRecommend();
                } else if (item.getType() == ChatSessionType.IM_CHAT_SESSION) {
                    final long pid = ((ImChatSessionItem) item).getPeerUid();
                    viewModel.deleteChat(pid);
                }
            }
        });

        DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
        return true;
    }

    /**
     * Sets the busy flag that the observers check before submitting sessionLoader.
     */
    @Override
    public void setUpdateRunning(boolean running) {
        busy.set(running);
    }

    /**
     * Returns the live list rather than a copy, so a caller sees and shares in-place changes; it
     * is null before the first sessions event.
     */
    @Override
    public List<ChatSessionItem> getSessionList() {
        return sessions;
    }

    @Override
    public GroupMemberInfo getImContact(long userId) {
        return viewModel.findMember(userId);
    }

    @Override
    public GroupInfo getGroupInfo(int groupId, int folderId) {
        return viewModel.getGroupInfo(groupId, folderId);
    }

    /**
     * May be called off the main thread; the work is posted to the main looper, where adapter
     * changes must happen.
     */
    @Override
    public void refreshList() {
        mainHandler.post(() -> updateListState());
    }

    /**
     * Does nothing once the view is gone. Otherwise it copies sessions into the adapter and picks
     * the content page or the empty page from the item count.
     */
    private void updateListState() {
        if (null == messageAdapter || null == serverLoadingViewAnimator)
            return;

        refreshAdapter();

        if (messageAdapter.getCount() > 0) {
            serverLoadingViewAnimator.showContentPage();
        } else {
            serverLoadingViewAnimator.showNoContent();
        }
    }

    /**
     * compareAndSet reads and clears the flag in one step, so one deferred request starts exactly
     * one pass even when two threads call this together.
     */
    @Override
    public void notifyUpdateFinished() {
        if (pendingRefresh.compareAndSet(true, false)) {
            SchedulerProvider.getInstance().getExecutorService().submit(sessionLoader);
        }
    }

    /**
     * The adapter gets a new ArrayList, so later reassignment of sessions does not change what it
     * shows until the next refresh; the items themselves are shared.
     */
    private void refreshAdapter() {
        List<ChatSessionItem> sessionUpdates = new ArrayList<>(sessions);
        messageAdapter.replaceItems(sessionUpdates);
    }
}
