/*
 * Forum variant of the chat input. It uses the topic chat layout, adds a function panel with
 * gallery and photo items behind the btn_topic_open_panel button, and sends text through the host
 * ForumChatActivity. Picture picks come back through onPictureSelected, which stores the list and
 * posts pendingPictureTask on AppManager's background handler. Activity results are passed on to
 * the function panel once that panel exists.
 */
package com.yy.app.velrilor.widget.input;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.R;
import com.yy.velrilor.activity.im.forum.ForumChatActivity;
import com.yy.app.velrilor.widget.input.function.BaseFunction;
import com.yy.app.velrilor.widget.input.function.FunctionFragment;
import com.yy.app.velrilor.widget.input.function.FunctionItem;
import com.yy.app.velrilor.widget.input.function.MultiGalleryFunction;
import com.yy.app.velrilor.widget.input.function.TakePhotoFunction;
import com.yy.a.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Forum chat box input fragment
 */
public class ForumChatInputFragment extends ChatInputFragment
        implements BaseFunction.OnPictureSelectedListener {
    private FunctionFragment functionFragment;
    public List<String> selectedPictures;
    public Runnable pendingPictureTask = new ForumChatInputQueueTask(this);

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        view.findViewById(R.id.btn_topic_open_panel).setOnClickListener(new ForumChatInputClickListener(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.header_topic_chat;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (functionFragment != null) {
            functionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPictureSelected(ArrayList<String> results) {
        if (results == null || results.isEmpty()) {
            ToastUtil.showResource(getActivity(), R.string.error_get_original_image);
        } else {
            selectedPictures = results;
            // Removing before posting keeps at most one run of this task queued, so picks in quick
            // succession lead to a single run.
            getMainHandler().removeCallbacks(pendingPictureTask);
            getMainHandler().post(pendingPictureTask);
        }
    }

    /**
     * This is AppManager's background handler, shared with the rest of the app. removeCallbacks on
     * it drops only this fragment's task.
     */
    final Handler getMainHandler() {
        return AppManager.INSTANCE.getBackgroundHandler();
    }

    /**
     * The panel is built once and reused, so calling this while the function panel is current
     * closes it through switchPanel.
     */
    public void toggleFunctionPanel() {
        if (functionFragment == null) {
            functionFragment = createFunctionFragment(this);
        }
        switchPanel(functionFragment);
    }

    /**
     * The gallery item comes before the photo item. Both receive the fragment and the listener
     * that gets the picked pictures.
     */
    private FunctionFragment createFunctionFragment(BaseFunction.OnPictureSelectedListener listener) {
        FunctionFragment functionFragment = new FunctionFragment();
        List<FunctionItem> items = new ArrayList<FunctionItem>();
        items.add(new MultiGalleryFunction(functionFragment, listener));
        items.add(new TakePhotoFunction(functionFragment, listener));
        functionFragment.setItems(items);
        return functionFragment;
    }

    @Override
    public boolean sendText(String text) {
        // The activity must be a ForumChatActivity. A detached fragment returns false; otherwise
        // true, which clears the input.
        ForumChatActivity chatActivity = (ForumChatActivity) getActivity();
        if (chatActivity == null) {
            return false;
        }
        chatActivity.sendMessage(text);
        return true;
    }
}
