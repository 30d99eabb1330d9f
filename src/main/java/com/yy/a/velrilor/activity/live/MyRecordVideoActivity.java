/*
 * Shows the user's recorded videos in a pull-to-refresh list, plays finished ones on tap and
 * deletes one after a long-press confirmation. The list is requested in onCreate, on retry and on
 * pull-down, and onRecordVideoListResult or onRecordVideoListFail update the list and the loading
 * states. A delete runs from the confirm dialog with a progress dialog showing, and onResult
 * closes it, shows a toast and drops the video from the adapter.
 */
package com.yy.a.velrilor.activity.live;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.RecordVideo;
import com.yy.a.appmodel.live.SystemPlayer;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class MyRecordVideoActivity extends BaseFragmentActivity
        implements ServerLoadingViewAnimator.RetryClickListener,
        LiveCallback.RecordVideoList,
        LiveCallback.DeleteRecordVideo,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener{

    private ServerLoadingViewAnimator loadingAnimator;
    private PullToRefreshListView listView;
    private RecordVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adapter = new RecordVideoAdapter();
        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.serverLoadingView);
        loadingAnimator.setRetryClickListener(this);

        listView = (PullToRefreshListView) loadingAnimator.setupListContent(R.layout.follow_list_item,
                adapter, getString(R.string.no_more));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // A long-press on a row builds the context menu through onCreateContextMenu below.
        registerForContextMenu(listView.getRefreshableView());
        listView.getRefreshableView().setOnCreateContextMenuListener(this);
        listView.getRefreshableView().setOnItemClickListener(this);
        AppModel.INSTANCE.getLiveModel().queryRecordVideoList();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position stays INVALID_POSITION unless the menu info comes from an adapter view, and
        // in that case no dialog is shown.
        int position = AdapterView.INVALID_POSITION;
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        }
        if (position != AdapterView.INVALID_POSITION) {
            // the list header takes the first position
            final RecordVideo video = adapter.getItem(position - 1);
            DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
            builder.setContent(R.string.delete_record_video);
            // The final video is held by the confirm listener, and the delete outcome reaches
            // onResult.
            builder.setConfirmListener(new DefaultConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The progress dialog stays until dismissProgress runs in onResult.
                    AppModel.INSTANCE.getDialogManager().showProgressDialog(MyRecordVideoActivity.this, R.string.deleting);
                    AppModel.INSTANCE.getLiveModel().deleteRecordVideo(video.videoId);
                }
            });
            AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
        }
    }

    @Override
    public void onRetryClick() {
        AppModel.INSTANCE.getLiveModel().queryRecordVideoList();
    }

    @Override
    public void onRecordVideoListResult(List<RecordVideo> list) {
        // A null or empty list shows the empty page and leaves the adapter's earlier data
        // untouched.
        if(CollectionUtils.isEmpty(list)) {
            loadingAnimator.showEmpty();
        }else {
            adapter.setData(list);
        }
        // Runs on both paths so the refresh header closes.
        listView.onRefreshComplete();
    }

    @Override
    public void onRecordVideoListFail() {
        loadingAnimator.showError();
        listView.onRefreshComplete();
    }

    private void dismissProgress() {
        AppModel.INSTANCE.getDialogManager().dismissDialog();
    }

    @Override
    public void onResult(boolean result, String videoId) {
        // The progress dialog is dismissed first, whatever the result.
        dismissProgress();
        if (result) {
            ToastUtil.showRes(this, R.string.delete_success);
            // Removal is by videoId, so it does not depend on the list position that started the
            // delete.
            adapter.removeVideo(videoId);
        } else {
            ToastUtil.showRes(this, R.string.delete_fail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list header takes the first position
        RecordVideo recordVideo = adapter.getItem(position - 1);
        if (recordVideo != null) {
            // The status decides the action: 5 plays the url in the system player, below 1 says
            // the live has not finished, 1 and 2 say conversion is not finished, and 3, 4 or above
            // 5 say conversion failed. For example, status 4 fails the first three checks and ends
            // at the failure toast.
            if (recordVideo.status == 5) {
                SystemPlayer.launch(this, recordVideo.url);
            } else if (recordVideo.status < 1) {
                ToastUtil.showRes(this, R.string.live_not_finish_can_not_record);
            } else if (recordVideo.status < 3){
                ToastUtil.showRes(this, R.string.convrt_not_finish_can_not_view);
            }else {
                ToastUtil.showRes(this, R.string.convrt_fail_can_not_view);
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {
        AppModel.INSTANCE.getLiveModel().queryRecordVideoList();
    }

    @Override
    public void onLastItemVisible() {

    }
}
