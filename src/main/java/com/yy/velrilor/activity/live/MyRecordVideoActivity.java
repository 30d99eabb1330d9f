/*
 * Lists the user's recorded videos, loaded with requestRecordVideoList and reloaded through the
 * retry control on failure. A long press opens a delete confirmation shown through the audio
 * manager, and confirming it is handled by RecordVideoDeleteListener. The outcome comes back as
 * DeleteRecordVideo.onResult, which closes the dialog, toasts, and removes the video on success. A
 * tap either plays the video or explains through a toast why it cannot yet be played.
 */
package com.yy.velrilor.activity.live;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.appmodel.AppManager;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.appmodel.live.RecordVideo;
import com.yy.a.appmodel.live.SystemPlayer;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.ToastUtil;

import java.util.List;

/**
 * 显示用户的录播列表
 */
public class MyRecordVideoActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, LiveCallback.DeleteRecordVideo, LiveCallback.RecordVideoList, ServerLoadingViewAnimator.RetryClickListener {

    private ServerLoadingViewAnimator loadingAnimator;

    private RecordVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_simple_loading_wrapper);
        adapter = new RecordVideoAdapter();
        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
        ListView listView = (ListView) loadingAnimator.showWithAdapter(R.layout.l_refreshable_list_simple, adapter, getString(R.string.tips_empty_live_channel));
        listView.setAdapter(adapter);
        // registerForContextMenu already installs the activity as menu listener; the explicit set
        // makes the activity's onCreateContextMenu the handler.
        registerForContextMenu(listView);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);
        AppManager.INSTANCE.getContactManager().requestRecordVideoList();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position;
        // Menus not raised from an adapter row have no position; they get -1 and nothing is shown.
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
        } else {
            position = -1;
        }
        if (position == -1) {
            return;
        }
        final RecordVideo recordVideo = adapter.getItem(position);
        final DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.action_sheet_delete_confirm);
        // The chosen video is captured now, so the confirm acts on that item even if the list
        // changes while the dialog is open.
        builder.setOnConfirmListener(new RecordVideoDeleteListener(this, recordVideo));
        // The dialog is owned by the audio manager, which is why dismissing it also goes through
        // that manager.
        AppManager.INSTANCE.getAudioManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
    }

    private void finishIfPaused() {
        // Dismisses whatever dialog the audio manager is showing; onResult calls it first so the
        // confirm dialog closes on both success and failure.
        AppManager.INSTANCE.getAudioManager().dismissDialog();
    }

    @Override
    public void onRecordVideoListResult(List<RecordVideo> list) {
        // A null or empty list leaves the adapter untouched and switches the animator to its
        // loading page.
        if (CollectionUtils.isEmpty(list)) {
            loadingAnimator.showLoadingPage();
        } else {
            adapter.setItems(list);
        }
    }

    @Override
    public void onRecordVideoListFail() {
        // The listener is registered before showFail so the retry control shown there already
        // reaches onRetry.
        loadingAnimator.setRetryClickListener(this);
        loadingAnimator.showFail();
    }

    @Override
    public void onRetry() {
        AppManager.INSTANCE.getContactManager().requestRecordVideoList();
    }

    @Override
    public void onResult(boolean isDelete, String recVid) {
        finishIfPaused();
        if (isDelete) {
            ToastUtil.showResource(this, R.string.tips_delete_record_video_success);
            // Removal is by recVid from the callback, not by list position.
            adapter.removeRecordVideo(recVid);
        } else {
            ToastUtil.showResource(this, R.string.tips_delete_record_video_fail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecordVideo recordVideo = adapter.getItem(position);
        // Status routing: 5 launches the system player with the url; 0 and below show the
        // coding-wait toast; 1 and 2 the backup-wait toast; 3, 4 and anything above 5 the
        // approve-wait toast. Example: status 2 fails the first two tests and passes status < 3.
        if (recordVideo.status == 5) {
            SystemPlayer.launch(this, recordVideo.url);
        } else if (recordVideo.status < 1) {
            ToastUtil.showResource(this, R.string.tips_video_code_wait);
        } else if (recordVideo.status < 3) {
            ToastUtil.showResource(this, R.string.tips_video_backup_wait);
        } else {
            ToastUtil.showResource(this, R.string.tips_video_approve_wait);
        }
    }
}
