/*
 * Comment input bar for short videos. It shows the send button only while text is present, shows a
 * short-video shortcut button unless the session disables it, and passes sent text to the short
 * video model as a comment. isInputEmpty reads the send button's visibility, so it depends on the
 * text watcher keeping that button in step with the text.
 */
package com.yy.a.velrilor.widget.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.ShortVideoCallback;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.activity.shortvideo.ShortVideoActivity;
import com.yy.a.widget.ToastUtil;
import com.yy.app.velrilor.widget.input.ChatInputFragment;
import com.yy.androidlib.di.InjectBean;

/**
 * 短视频评论输入框
 */
public class ShortVideoInputFragment extends ChatInputFragment implements ShortVideoCallback.ShortVideoComment {

    @InjectBean UserSession settings = new UserSession();
    private View shortVideoButton;
    private View sendButton;

    @Override public void bindViews(View root) {
        super.bindViews(root);
        sendButton = root.findViewById(R.id.btn_send);
        addTextWatcher(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                onInputTextChanged(s);
            }
        });

        shortVideoButton = root.findViewById(R.id.short_video_input_panel_short_video_btn);
        shortVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityNavigator.startShortVideo((Context) getActivity());
            }
        });

        // Syncs the send button with any text already in the editor, since the watcher reacts only
        // to later edits.
        onInputTextChanged(richTextEditor.getEditText().getEditableText());
        updateShortVideoButton();
    }

    private void updateShortVideoButton() {
        int visibility = settings.isShortVideoDisabled() ? View.GONE : View.VISIBLE;
        shortVideoButton.setVisibility(visibility);
    }

    /**
     * Reads the session flag again on each resume, so a change made elsewhere shows up when the
     * fragment returns.
     */
    @Override public void onResume() {
        super.onResume();
        updateShortVideoButton();
    }

    /**
     * 监听输入框的文字变化，主要用来显示和隐藏按钮。
     *
     * @param text 输入框当前的文字
     */
    private void onInputTextChanged(Editable text) {
        // 输入框有文字的时候，就显示发送按钮；文字为空的时候，就隐藏发送按钮
        setSendButtonVisible(text.toString().length() > 0);
    }


    private void setSendButtonVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        sendButton.setVisibility(visibility);
    }


    @Override protected int getLayoutResId() {
        return R.layout.panel_chat_input_short_video;
    }

    /**
     * Hands the text to the model and reports success at once, without waiting for the comment
     * result.
     */
    @Override
    public boolean sendText(String text) {
        AppModel.INSTANCE.getShortVideoModel().addComment(text);
        return true;
    }

    protected int getOpenEmoticonIcon() {
        return R.drawable.chat_input_emoticon_opened_selector;
    }

    protected int getClosedEmoticonIcon() {
        return R.drawable.chat_input_emoticon_closed_selector;
    }

    /**
     * 文字是否为空
     */
    @Override
    public boolean isInputEmpty() {
        // Empty exactly when the send button is hidden; onInputTextChanged sets that from the text
        // length.
        return sendButton.getVisibility()!= View.VISIBLE;
    }

    /**
     * Only clears the input text.
     */
    public void showCurrentPanel() {
        setInputText("");

    }

    /**
     * Both result callbacks call onInputBarClicked; a failure also shows an error toast.
     */
    @Override public void onAddCommentSuccess(String mediaId, String text) {
        onInputBarClicked();
    }

    @Override public void onAddCommentFailed() {
        onInputBarClicked();
        ToastUtil.showResource(getActivity(), R.string.comment_error);
    }

    /**
     * The host-specific hooks run only when the fragment is attached to a ShortVideoActivity;
     * other hosts get just the base behavior.
     */
    @Override public void onInputOpened() {
        super.onInputOpened();
        if(getActivity()!=null && getActivity() instanceof ShortVideoActivity){
            ((ShortVideoActivity)getActivity()).finishIfPaused();
        }

    }

    @Override public void onInputClosed() {
        super.onInputClosed();
        if(getActivity()!=null && getActivity() instanceof ShortVideoActivity){
            ((ShortVideoActivity)getActivity()).hideInputToggle();
        }

    }

}
