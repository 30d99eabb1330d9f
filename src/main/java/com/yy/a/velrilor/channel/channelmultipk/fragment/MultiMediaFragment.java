package com.yy.a.velrilor.channel.channelmultipk.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.media.event.MediaCastEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaErrorInfo;
import com.yy.a.velrilor.basesdk.media.event.MediaSizeChange;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.channel.media.MediaEventListener;
import com.yy.a.velrilor.channel.media.MultiMediaView;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import com.yy.velrilor.utils.ScreenshotUtil;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;

import java.util.List;
import java.util.Set;

/**
 * The multi-PK video area: six seats in two rows of three. Seat n shows the n-th anchor of the
 * view model's anchor list and plays that anchor's stream when the live kit offers it.
 */
public class MultiMediaFragment extends ChannelTemplate<MultiPkViewModel> {

    @BindView(R.id.video_view_1)
    MultiMediaView videoView1;
    @BindView(R.id.video_view_2)
    MultiMediaView videoView2;
    @BindView(R.id.video_view_3)
    MultiMediaView videoView3;
    @BindView(R.id.ll_videos_up)
    LinearLayout llVideosUp;
    @BindView(R.id.video_view_4)
    MultiMediaView videoView4;
    @BindView(R.id.video_view_5)
    MultiMediaView videoView5;
    @BindView(R.id.video_view_6)
    MultiMediaView videoView6;
    @BindView(R.id.ll_videos_down)
    LinearLayout llVideosDown;
    @BindView(R.id.media_root_view)
    LinearLayout mediaRootView;

    private MultiMediaView[] seats;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(MultiPkViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_multi_media, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        seats = new MultiMediaView[]{videoView1, videoView2, videoView3, videoView4, videoView5, videoView6};
        for (MultiMediaView seat : seats) {
            seat.setViewModel(viewModel);
        }

        viewModel.getAnchorInfoLiveData().observe(getViewLifecycleOwner(), event -> bindAnchors(viewModel.getAnchorInfoList()));
        viewModel.setMediaListener(new MediaEventListener() {
            @Override
            public void onStateChanged(MediaCastEvent event) {
                if (event != null) {
                    playStreams(event.liveInfos, event.players);
                }
            }

            @Override
            public void onSizeChanged(MediaSizeChange event) {
                if (event != null) {
                    stopStreams(event.liveInfos);
                }
            }

            @Override
            public void onErrorReported(MediaErrorInfo event) {
                if (event != null) {
                    updateStreams(event.liveInfos);
                }
            }
        });
        bindAnchors(viewModel.getAnchorInfoList());
        playStreams(viewModel.getLiveInfos(), viewModel.getAudienceList());
        return rootView;
    }

    /**
     * Seats without an anchor show the empty tips.
     */
    private void bindAnchors(List<MultiPkAnchorInfo> anchors) {
        for (int i = 0; i < seats.length; i++) {
            MultiPkAnchorInfo info = anchors != null && i < anchors.size() ? anchors.get(i) : null;
            if (info != null) {
                seats[i].setUid(info.getUid());
                seats[i].setAnchorData(info);
            } else {
                seats[i].showEmptyTips();
            }
        }
    }

    /**
     * Each stream goes to the seat of its anchor; a stream of nobody seated is not shown.
     */
    private void playStreams(Set<LiveInfo> liveInfos, LongSparseArray<AudienceLivePlayer> players) {
        if (liveInfos == null || players == null) {
            return;
        }
        for (LiveInfo liveInfo : liveInfos) {
            AudienceLivePlayer player = players.get(liveInfo.uid);
            MultiMediaView seat = seatOf(liveInfo.uid);
            if (player != null && seat != null && !seat.isSameLive(liveInfo)) {
                seat.startPlayLive(liveInfo, player, true);
            }
        }
    }

    private void stopStreams(Set<LiveInfo> liveInfos) {
        if (liveInfos == null) {
            return;
        }
        for (LiveInfo liveInfo : liveInfos) {
            for (MultiMediaView seat : seats) {
                if (seat.isSameLive(liveInfo)) {
                    seat.stopLivePlay();
                }
            }
        }
    }

    private void updateStreams(Set<LiveInfo> liveInfos) {
        if (liveInfos == null) {
            return;
        }
        for (LiveInfo liveInfo : liveInfos) {
            for (MultiMediaView seat : seats) {
                if (seat.isSameLive(liveInfo)) {
                    seat.updateLiveInfo(liveInfo);
                }
            }
        }
    }

    private MultiMediaView seatOf(long uid) {
        for (MultiMediaView seat : seats) {
            if (seat.getUid() == uid) {
                return seat;
            }
        }
        return null;
    }

    /**
     * The six seats' video frames as one picture, the upper row above the lower one; used for
     * reports.
     */
    public Bitmap captureMixedBitmap() {
        int rowHeightDp = (int) (llVideosUp.getHeight() / getResources().getDisplayMetrics().density);
        Bitmap upper = ScreenshotUtil.combineThreeBitmaps(getContext(), videoView1.getVideoBitmap(),
                videoView2.getVideoBitmap(), videoView3.getVideoBitmap(), rowHeightDp);
        Bitmap lower = ScreenshotUtil.combineThreeBitmaps(getContext(), videoView4.getVideoBitmap(),
                videoView5.getVideoBitmap(), videoView6.getVideoBitmap(), rowHeightDp);
        return ScreenshotUtil.concatVertical(getContext(), upper, lower);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.setMediaListener(null);
        for (MultiMediaView seat : seats) {
            seat.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
