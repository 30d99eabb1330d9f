/*
 * Drives the forum input bar. Typed text goes to the host ForumChatActivity, and the btn_more
 * button opens a photo-picker panel, built on first use with camera and gallery items. Picked
 * photo paths are stored in selectedPhotos and sent one at a time by a self-reposting task on a
 * lazily started background HandlerThread. The task passes each path to sendTextWithFlag and waits
 * 1500 ms before the next one. Access to selectedPhotos is guarded by the fragment's monitor,
 * because the main thread fills the list while the worker thread drains it. onDestroy quits that
 * thread's looper.
 */
package com.yy.app.velrilor.im.groupchat;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.yy.velrilor.R;
import com.yy.a.velrilor.mine.photo.picker.PhotoPicker;
import com.yy.a.velrilor.mine.photo.picker.PhotoPickerItem;
import com.yy.a.velrilor.mine.photo.picker.CameraPickerItem;
import com.yy.a.velrilor.mine.photo.picker.GalleryPickerItem;
import com.yy.a.velrilor.mine.photo.picker.callback.PhotoPickerCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.im.chat.BaseChatInputFragment;
import com.yy.velrilor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumChatInputFragment extends BaseChatInputFragment implements PhotoPickerCallback {

    private PhotoPicker photoPicker;
    public List<String> selectedPhotos;
    // Single IO handler, created on first use
    private Handler ioHandler;

    @Override
    public void initViews(View root) {
        super.initViews(root);
        root.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click switches to the photo picker panel, creating the picker on the first
                // click.
                hideExtraPanel();
            }
        });
    }

    @Override
    public boolean sendMessage(String content) {
        if (getActivity() != null) {
            ((ForumChatActivity) getActivity()).sendText(content);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results reach the picker only once it exists, and are dropped before
        // that.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPhotosSelected(ArrayList<String> photos) {
        if (photos == null || photos.isEmpty()) {
            // A null or empty selection shows the failure toast and queues nothing.
            ToastUtil.showLongToastRes(getActivity(), R.string.fail_to_select_photo);
            return;
        }

        synchronized (this) {
            // A new selection replaces the pending list, so any unsent paths from an earlier pick
            // are dropped.
            selectedPhotos = photos;
        }
        onInputFocused().removeCallbacks(sendPhotosTask);
        // Removing the task first keeps only one copy queued, and the sending starts again at once
        // with the new list.
        onInputFocused().post(sendPhotosTask);
    }

    private Handler onInputFocused() {
        if (ioHandler == null) {
            // The thread is created and started on the first call only. start() has to come before
            // getLooper() returns a usable looper.
            HandlerThread thread = new HandlerThread("IoThread");
            thread.start();
            ioHandler = new Handler(thread.getLooper());
        }
        return ioHandler;
    }

    public Runnable sendPhotosTask = new Runnable() {
        @Override
        public void run() {
            // Each run sends the next path, removes it from the list and reposts itself after 1500
            // ms. The repost stops at its next run once no selected photos remain.
            String path;
            synchronized (ForumChatInputFragment.this) {
                if (CollectionUtils.isEmpty(selectedPhotos)) {
                    return;
                }
                // Paths are taken from the front, so photos go out in selection order, and this
                // removes them from the list the picker passed in.
                path = selectedPhotos.remove(0);
            }

            FragmentActivity activity = ForumChatInputFragment.this.getActivity();
            // If the fragment is detached, the path has still been taken from the list and is not
            // sent.
            if (activity != null) {
                ((ForumChatActivity) activity)
                        .sendTextWithFlag(path);
            }

            onInputFocused().removeCallbacks(sendPhotosTask);
            onInputFocused().postDelayed(sendPhotosTask, 1500L);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ioHandler != null) {
            // Quitting the looper ends the IO thread and drops any delayed send still queued.
            ioHandler.getLooper().quit();
        }
    }

    /** Closes the open panel, if any, as the old forum input's panel button did. */
    public void refreshCurrentPanel() {
        switchPanel(currentPanel);
    }

    public void hideExtraPanel() {
        if (photoPicker == null) {
            photoPicker = createPhotoPicker(this);
        }
        switchPanel(photoPicker);
    }

    @Override
    public void onMentionsChanged(int deletePos, @NonNull List<String> mentions) {
        // Mention changes are passed on only while the picker fragment is attached.
        if (photoPicker != null && photoPicker.isAdded()) {
            photoPicker.handleMentions(deletePos, mentions);
        }
    }


    private PhotoPicker createPhotoPicker(PhotoPickerCallback callback) {
        PhotoPicker photoPicker = new PhotoPicker();
        List<PhotoPickerItem> items = new ArrayList<PhotoPickerItem>();
        // The camera item is added before the gallery item, and both report back to this fragment
        // through the callback.
        CameraPickerItem cameraPickerItem = new CameraPickerItem(photoPicker, callback);
        GalleryPickerItem gallreyPickerItem = new GalleryPickerItem(photoPicker, callback);
        items.add(cameraPickerItem);
        items.add(gallreyPickerItem);

        photoPicker.setItems(items);
        return photoPicker;
    }

    @Override
    protected int getEmoticonActiveRes() {
        return R.drawable.ic_keyboard;
    }

    @Override
    protected int getEmoticonNormalRes() {
        return R.drawable.ic_emoticon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_chat_input;
    }
}
