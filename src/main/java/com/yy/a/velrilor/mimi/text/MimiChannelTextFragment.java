/*
 * Displays channel text for the game room by feeding its adapter from GameViewModel LiveData
 * streams instead of from the base class's enqueue path. onViewReady subscribes to the message,
 * room-status, pk-round and clear streams for the view's lifecycle. Messages, and gift events
 * built by ChannelTextFactory, go through handleMessage into the base queue. Non-zero pk codes
 * show a toast, and clear events scroll to the end. The adapter's anchor and guest ids are set
 * from the view model when the view is set up and are refreshed on each status change.
 */
package com.yy.a.velrilor.mimi.text;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.mimi.event.MimiCodeEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.BabyInfoEvent;
import com.yy.a.velrilor.basesdk.mimi.message.bean.MimiChannelTextEvent;
import com.yy.a.velrilor.basesdk.pk.bean.message.ChannelTextFactory;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.channel.text.BaseChannelTextFragment;
import com.yy.a.velrilor.channel.text.ChannelTextAdapter;
import com.yy.velrilor.mimi.GameViewModel;
import com.yy.velrilor.utils.ToastUtil;

/**
 * Show MimiChannelText on channel screen.
 *
 */

public class MimiChannelTextFragment extends BaseChannelTextFragment {

    /**
     * Calls the base implementation directly, because this class overrides enqueueText to discard
     * everything.
     */
    private void handleMessage(@Nullable MimiChannelTextEvent text) {
        super.enqueueText(text);
    }

    /**
     * Left empty so that text arriving through the base class's enqueueText is dropped; only the
     * observers in onViewReady add rows.
     */
    @Override
    public void enqueueText(ChannelText channelText) {

    }

    @Override
    public ChannelTextAdapter createAdapter() {
        return createMimiAdapter();
    }

    @Override
    public ChannelViewModel createViewModel() {
        return getGameViewModel();
    }

    public static MimiChannelTextFragment newInstance() {
        return new MimiChannelTextFragment();
    }

    @Override
    public void onStatusChanged(int status, long sid) {
        super.onStatusChanged(status, sid);
        // The casts depend on createViewModel and createAdapter returning the game types. The
        // channel id becomes the anchor id and the new sid becomes the guest id.
        long uid = ((GameViewModel) viewModel).getChannelId();
        ((MimiChannelTextAdapter)adapter).setUids(uid, sid);
    }

    public GameViewModel getGameViewModel() {
        return (GameViewModel) getViewModel(GameViewModel.class);
    }

    public MimiChannelTextAdapter createMimiAdapter() {
        return new MimiChannelTextAdapter(getContext(), 200);
    }

    @Override
    public void onViewReady() {
        ((GameViewModel) viewModel).getMessageEvents().observe(getViewLifecycleOwner(), new Observer<MimiChannelTextEvent>() {
            @Override
            public void onChanged(@Nullable MimiChannelTextEvent text) {
                handleMessage(text);
            }
        });
        ((GameViewModel) viewModel).getRoomStatusEvents().observe(getViewLifecycleOwner(), new Observer<BabyInfoEvent>() {
            @Override
            public void onChanged(@Nullable BabyInfoEvent event) {
                if (event != null) {
                    handleMessage(ChannelTextFactory.mimiGiftMessage(event));
                }
            }
        });

        ((GameViewModel) viewModel).getPkRoundEvents().observe(getViewLifecycleOwner(), new Observer<MimiCodeEvent>() {

            @Override
            public void onChanged(@Nullable MimiCodeEvent mimiCodeEvent) {
                if(mimiCodeEvent != null){
                    // Code 0 counts as success and shows nothing.
                    if(mimiCodeEvent.code != 0){
                        ToastUtil.showShortToast(getContext(),mimiCodeEvent.message);
                    }

                }
            }
        });

        ((GameViewModel) viewModel).getClearEvents().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                scrollToEnd();
            }
        });

        long uid = ((GameViewModel) viewModel).getChannelId();
        long sid =  ((GameViewModel) viewModel).getChannelSid();
        ((MimiChannelTextAdapter)adapter).setUids(uid, sid);
    }

}
