/*
 * Channel screen template. On inflation it applies a theme, binds views, starts the SDK, places
 * five child fragments, and has the view model report entry, send a heartbeat, refresh games and
 * clear gifts. One second later a main-thread task passes the current channel time to
 * notifyRoomChange. Destroying the view reverses this: the SDK stops, the pending task is
 * cancelled, the view model is cleared and the views are unbound.
 */
package com.yy.velrilor.mimi;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelbase.LayoutChannelTemplate;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.listeners.SdkStarter;
import com.yy.a.velrilor.mimi.info.fragment.MimiInfoFragment;
import com.yy.a.velrilor.mimi.layertop.MimiChannelLayerTop;
import com.yy.a.velrilor.mimi.media.MimiMediaFragment;
import com.yy.a.velrilor.mimi.report.MimiReportFragment;
import com.yy.a.velrilor.mimi.text.MimiChannelTextFragment;

public class MimiChannelTemplateUI extends LayoutChannelTemplate<GameViewModel> {

    Handler handler = new Handler(Looper.getMainLooper());

    public static MimiChannelTemplateUI newInstance() {
        MimiChannelTemplateUI mimiChannelTemplateUI = new MimiChannelTemplateUI();
        return mimiChannelTemplateUI;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mimi_channel_ui;
    }

    @Override
    public void onViewInflated(View rootView) {

        Logger.info("MimiChannelTemplateUI", "initView");

        // Applied to the activity, so it affects views inflated after this call, not those already
        // created.
        getActivity().setTheme(R.style.ActionSheetStyleNew);

        unbinder = ButterKnife.bind(this, rootView);
        // Every later use checks viewModel for null before calling it.
        viewModel = getViewModel(GameViewModel.class);

        SdkStarter.start();


        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_media_view_area, MimiMediaFragment.newInstance());
        fragmentTransaction.replace(R.id.fl_info_area, MimiInfoFragment.newInstance());
        fragmentTransaction.replace(R.id.fl_action_area, MimiReportFragment.newInstance());
        fragmentTransaction.replace(R.id.fl_channel_text_area, MimiChannelTextFragment.newInstance());
        fragmentTransaction.replace(R.id.fl_channel_template_layer_top, MimiChannelLayerTop.newInstance());
        // commitAllowingStateLoss does not throw if the activity's state is already saved, but the
        // change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();


        if (viewModel != null) {
            viewModel.reportEnter();
            viewModel.sendHeartbeat();
            viewModel.refreshGames();
            viewModel.clearGifts();
        }

        // Posted once and never re-posted; onDestroyView removes it if the view goes away first.
        handler.postDelayed(refreshRunnable, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("MimiChannelTemplateUI", "onResume");
    }

    @Override
    public void onDestroyView() {

        SdkStarter.stop();

        super.onDestroyView();
        Logger.info("MimiChannelTemplateUI", "onDestroyView");

        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }

        if (viewModel != null) {
            viewModel.onCleared();
        }

        // unbinder is set only in onViewInflated, so this assumes inflation has run.
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.info("MimiChannelTemplateUI", "onDestroy");
    }

    private Runnable refreshRunnable = new Runnable(){
        @Override
        public void run() {
            if (viewModel != null) {
                viewModel.notifyRoomChange(viewModel.getCurrentChannelTime());
            }
        }
    };

    Unbinder unbinder;
}
