/*
 * Shows a scrolling list of channel comments in a ListView sized to fit below a video area.
 * newInstance puts the two ids into the arguments. onCreateView reads them, inflates the layout,
 * sizes the list, attaches a CommentAdapter, then starts a CommentController and registers the
 * fragment as its listener. Each batch the controller appends goes to the adapter, and the list
 * then jumps to the end. The controller is stopped when the view goes away, and it is destroyed
 * and dropped when the fragment is destroyed.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.adopt.adapter.CommentAdapter;
import com.yy.a.velrilor.adopt.widget.comment.CommentController;

import java.util.List;

public class AdoptCommentFragment extends BaseFragment implements CommentController.CommentListener {
    private static final String TOP_SID_KEY = "topSid";
    private static final String CURRENT_SUB_SID_KEY = "currentSubSid";
    /**
     * Read from the arguments in onCreateView, so they are refreshed each time the view is
     * created.
     */
    private long topSid;
    private long currentSubSid;
    private View rootView;
    private ListView listView;
    private CommentAdapter adapter;
    private CommentController controller;

    /**
     * Use this instead of the constructor: onCreateView reads both values with
     * getArguments().getLong, which would fail if no arguments had been set.
     */
    public static Fragment newInstance(long topSid, long currentSubSid) {
        AdoptCommentFragment fragment = new AdoptCommentFragment();
        Bundle args = new Bundle();
        args.putLong(TOP_SID_KEY, topSid);
        args.putLong(CURRENT_SUB_SID_KEY, currentSubSid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override // com.yy.a.velrilor.base.BaseFragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.topSid = getArguments().getLong(TOP_SID_KEY);
        this.currentSubSid = getArguments().getLong(CURRENT_SUB_SID_KEY);
        this.rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        bindViews(this.rootView);
        setupController();
        return this.rootView;
    }

    @Override // com.yy.a.velrilor.base.BaseFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Only stopped here, not destroyed; the instance survives so setupController can restart
        // it if the view is created again.
        this.controller.stop();
    }

    private void bindViews(View view) {
        this.listView = (ListView) view.findViewById(R.id.comment_list);
        // The cast requires the list's parent in fragment_comment to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.listView.getLayoutParams();
        layoutParams.height = computeListHeight();
        this.listView.setLayoutParams(layoutParams);
        this.adapter = new CommentAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Example: a 1080x1920 px screen at density 3 with a 72 px status bar gives video 1080/4 =
     * 270, 1920 - 810 = 1110, then 1110 - 567 (189 dp) - 72 = 471 px.
     */
    private int computeListHeight() {
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar height is read from the platform's own dimen resource; below KitKat
            // it is left at 0 and not subtracted.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        int videoHeight = DisplayUtils.getScreenWidth((Context) getActivity()) / 4;
        int screenHeight = DisplayUtils.getScreenHeight(getActivity());
        int listHeight = screenHeight - (videoHeight * 3);
        int sendContainerHeigth = DisplayUtils.dipToPx(getActivity(), 189.0f);
        return listHeight - sendContainerHeigth - statusHeight;
    }

    private void setupController() {
        // Reuses a controller that survived onDestroyView, so each new view restarts the same
        // instance.
        if (this.controller == null) {
            this.controller = new CommentController();
        }
        this.controller.start();
        this.controller.setCommentListener(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView has already stopped the controller; nulling it here means a
        // later view creation would build a new one.
        this.controller.destroy();
        this.controller = null;
    }

    @Override // com.yy.a.velrilor.adopt.widget.comment.CommentController.CommentListener
    public void onCommentAppend(List<ChannelText> list) {
        // A null batch is ignored, so neither the adapter nor the scroll position changes.
        if (list != null) {
            this.adapter.addComments(list);
            scrollToLatest();
        }
    }

    private void scrollToLatest() {
        int size = this.adapter.getCount();
        Logger2.debug(this, "text count=%d", size);
        // The item count is the position just past the last index, and the top offset is 0; this
        // brings the newest comments into view.
        this.listView.setSelectionFromTop(size, 0);
    }
}
