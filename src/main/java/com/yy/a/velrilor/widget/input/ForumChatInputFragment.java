/*
 * Forum chat input bar. It adds a function button that toggles a panel of picture and file
 * actions, sends text through the hosting ForumChatActivity, and sends picked pictures one at a
 * time. A picture selection is stored in pendingPictures, and sendPictureTask on the app-wide
 * handler sends one message from it every 1.5 seconds until it is empty. Activity results are
 * passed to the function panel so its items can receive pick results.
 */
package com.yy.a.velrilor.widget.input;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.media.AudioFiles;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.im.forum.ForumChatActivity;
import com.yy.a.velrilor.widget.input.function.FileFunction;
import com.yy.a.velrilor.widget.input.function.FunctionCallbacks;
import com.yy.a.velrilor.widget.input.function.FunctionFragment;
import com.yy.a.velrilor.widget.input.function.FunctionItem;
import com.yy.a.velrilor.widget.input.function.PictureFunction;
import com.yy.a.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumChatInputFragment extends ChatInputFragment implements FunctionCallbacks.PictureSelectListener {

    private FunctionFragment functionFragment;
    public List<String> pendingPictures;

    @Override
    public void initViews(View view) {
        super.initViews(view);
        view.findViewById(R.id.functionExButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCurrentPanel();
            }
        });
    }

    @Override
    public boolean onSendText(String content) {
        boolean ret = false;
        // With no host activity it returns false and the text stays in the field; the host must be
        // a ForumChatActivity, or the cast throws.
        if (getActivity() != null) {
            ((ForumChatActivity) getActivity()).sendTextMessage(content);
            ret = true;
        }
        return ret;
    }

    @Override
    protected int getOpenEmoticonIcon() {
        return R.drawable.btn_chat_emoticon_active;
    }

    @Override
    protected int getClosedEmoticonIcon() {
        return R.drawable.btn_chat_emoticon_passive;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_forum_chat_input;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the function panel receives results, and only after it has been created.
        if (functionFragment != null) {
            functionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPictureSelected(ArrayList<String> pictures) {
        // A null or empty selection only shows a toast.
        if (null == pictures || pictures.isEmpty()) {
            ToastUtil.show(getActivity(), R.string.cant_find_pictures);
        } else {
            // A new selection replaces any list still being sent, and the list is used directly,
            // shrinking as pictures go out. Removing the pending task first keeps a single chain
            // of posts.
            pendingPictures = pictures;
            getHandler().removeCallbacks(sendPictureTask);
            getHandler().post(sendPictureTask);
        }
    }

    /** 每隔1.5秒发送一张待发送的图片 */
    public Runnable sendPictureTask = new Runnable() {
        @Override
        public void run() {
            // Sends the first picture and reposts itself, stopping once the list is empty; three
            // pictures go out at 0, 1.5 and 3 seconds. Each picture is removed whether or not
            // onSendText returned true.
            if (!CollectionUtils.isEmpty(pendingPictures)) {
                onSendText(AudioFiles.buildImageMessage(pendingPictures.get(0)));
                pendingPictures.remove(0);
                getHandler().removeCallbacks(sendPictureTask);
                getHandler().postDelayed(sendPictureTask, 1500);
            }
        }
    };

    /**
     * Uses the app-wide handler rather than the inherited handler field.
     */
    private Handler getHandler() {
        return AppModel.INSTANCE.getHandler();
    }

    /**
     * switchPanel toggles, so a second tap closes the function panel, and a tap while another
     * panel is showing replaces it.
     */
    public void showCurrentPanel() {
        if (functionFragment == null) {
            functionFragment = createFunctionFragment(this);
        }
        switchPanel(functionFragment);
    }

    /**
     * Both items get the panel fragment and the given listener, which here is this fragment.
     */
    private FunctionFragment createFunctionFragment(FunctionCallbacks.PictureSelectListener callback) {
        FunctionFragment fragment = new FunctionFragment();

        List<FunctionItem> items = new ArrayList<FunctionItem>();
        items.add(new PictureFunction(fragment, callback));
        items.add(new FileFunction(fragment, callback));
        fragment.setItems(items);
        return fragment;
    }
}
