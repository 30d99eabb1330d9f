/*
 * Bottom sheet for the streamer in a multi-person PK room with three buttons: switch camera,
 * toggle their own microphone, and open the beauty panel. The host hands in a MultiPkViewModel
 * before the view is built; onCreateView reads it once for the mic icon, each tap reads it again,
 * and onDestroyView drops it. Every button acts once and then dismisses the sheet.
 */
package com.yy.a.velrilor.channel.channelmultipk.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.yylivekit.anchor.Publisher;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 多人连麦直播的设置控制
 */
public class MultiPkLiveSettingDialog extends DialogFragment {

    @BindView(R.id.iv_setting_camera)
    ImageView ivSettingCamera;
    @BindView(R.id.iv_setting_mic)
    ImageView ivSettingMic;
    @BindView(R.id.iv_setting_beauty)
    ImageView ivSettingBeauty;
    @BindView(R.id.tv_setting_mic)
    TextView tvSettingMic;

    Unbinder unbinder;

    /**
     * Null until setViewModel runs and again after onDestroyView; every use checks for null, and
     * with no view model the mic button falls into the enableAudio(false) branch.
     */
    @Nullable
    private MultiPkViewModel viewModel;

    /**
     * Call before the view is created, since updateMicIcon runs only from onCreateView.
     */
    public void setViewModel(@Nullable MultiPkViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A tap outside the sheet cancels it; getDialog() is already set when onCreateView runs.
        getDialog().setCanceledOnTouchOutside(true);
        View root = inflater.inflate(R.layout.dialog_multi_pk_live_setting, container);
        unbinder = ButterKnife.bind(this, root);
        updateMicIcon();
        return root;
    }

    private void updateMicIcon() {
        if (viewModel == null) {
            return;
        }

        // The icon follows isStreaming(): not streaming selects the close drawable, streaming
        // selects the open one. With a null view model the layout's own image stays.
        boolean isMyMicOn = !viewModel.isStreaming();
        if (isMyMicOn) {
            ivSettingMic.setImageResource(R.drawable.icon_multi_pk_live_setting_mic_close);
        } else {
            ivSettingMic.setImageResource(R.drawable.icon_multi_pk_live_setting_mic_open);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // Full-width, bottom-aligned, transparent window without padding or dim
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wmlp = window.getAttributes();
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.dimAmount = 0f;
            window.setAttributes(wmlp);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel = null;
        // Clears bound views and button listeners; a second call throws IllegalStateException.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_setting_camera, R.id.iv_setting_mic, R.id.iv_setting_beauty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_setting_camera:
                if (viewModel != null) {
                    viewModel.switchCamera2();
                }
                dismiss();
                break;
            case R.id.iv_setting_mic:
                // When not streaming, canSpeak() gates enabling audio: if first is true audio is
                // enabled, otherwise second is toasted and audio is left as is. Streaming or a
                // null view model turns audio off.
                if (viewModel != null && !viewModel.isStreaming()) {
                    Pair<Boolean, String> result = viewModel.canSpeak();
                    if (result.first) {
                        // 切换用户自己的静音状态
                        Publisher.getInstance().enableAudio(true);
                    } else {
                        Toast.makeText(ivSettingMic.getContext(), result.second, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 切换用户自己的静音状态
                    Publisher.getInstance().enableAudio(false);
                }
                dismiss();
                break;
            case R.id.iv_setting_beauty:
                if (viewModel != null) {
                    // Setting true signals observers of this LiveData to show the beauty panel.
                    viewModel.getShowBeautyBoxLiveData().setValue(true);
                }
                dismiss();
                break;
        }
    }
}
