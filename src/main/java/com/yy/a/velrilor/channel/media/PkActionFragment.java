/*
 * Runs the PK room's overlay controls: a custom action bar on top and a five-item ActionView menu
 * at the bottom. Both start hidden, are shown by a tap in portrait, and hide again three seconds
 * later. onCreateView wires the views, a fling detector and six PkChannelViewModel LiveData
 * observers. The observers keep the sid line, rank, title, the two ArPacketView progress panels
 * and a serial background image chain up to date. The channelId field is shared state: channel
 * info and user messages write it, and rank messages read it as a map key. Orientation changes
 * realign the packet panels, and onDestroyView cancels the hide task and releases the panels.
 */
package com.yy.a.velrilor.channel.media;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelRankMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameMessage;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.app.velrilor.basesdk.pk.bean.ARPConfig;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.arp.ArPacketData;
import com.yy.a.velrilor.channel.channelpk.arp.ArPacketView;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.velrilor.channel.channelpk.widget.PkMoreMenu;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * PK房间 顶部Action Bar + 底部Action View
 *
 */
public class PkActionFragment extends ChannelTemplate<PkChannelViewModel> {

    /**
     * Filled by ButterKnife.bind in onCreateView, so these must not be used before that call.
     */
    @BindView(R.id.view_bottom_menu)
    ActionView actionView;
    @BindView(R.id.arp_left_view)
    ViewStub leftViewStub;
    @BindView(R.id.arp_right_view)
    ViewStub rightViewStub;


    /**
     * Runs hideActionsTask for the auto-hide; showActions and onDestroyView remove pending posts,
     * so at most one is queued and none runs after the view is gone.
     */
    private android.os.Handler handler = new Handler();
    private Runnable hideActionsTask = new Runnable() {
        @Override
        public void run() {
            hideActions();
        }
    };
    private TextView sidText;
    private TextView titleText;
    private ActionBar actionBar;
    private ImageView beautyIcon;
    private View rootView;
    /**
     * Key into the rank map of ChannelRankMessage; both bindChannelInfo (currentSubSid) and user
     * messages with mode 200 write it, and whichever arrives last wins.
     */
    private long channelId;
    private ArPacketView leftPacket;
    private ArPacketView rightPacket;
    private GestureDetector gestureDetector;
    private PkService userService;
    private PkMoreMenu moreMenu;

    public static PkActionFragment newInstance() {
        return new PkActionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(PkChannelViewModel.class);
        // This service is used only by ShareAction, to read the host uid.
        userService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent; the returned rootView is what gets attached for the fragment.
        rootView = inflater.inflate(R.layout.fragment_pk_action, null);
        ButterKnife.bind(this, rootView);
        // Must run after rootView is assigned, because it installs the touch listener on rootView.
        setupGestureDetector();

        //设置下填充menu数据
        List<ActionView.ActionItem> actions = new ArrayList<>();
        // ActionView receives the items in this order; each inner class supplies its icon, text
        // colour and click handling.
        actions.add(new FullScreenAction());
        actions.add(new SubChannelAction());
        actions.add(new ShareAction());
        actions.add(new MoreAction());
        actions.add(new QuitAction());
        actionView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        actionView.setItemBackground(Color.WHITE);
        actionView.setActions(actions);

        //Action Bar
        View actionBarView = inflater.inflate(R.layout.layout_pk_actionbar, null);
        sidText = actionBarView.findViewById(R.id.action_bar_channel_sid);
        titleText = actionBarView.findViewById(R.id.action_bar_channel_title);
        beautyIcon = actionBarView.findViewById(R.id.iv_beauty_icon);
        //返回
        actionBarView.findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host only when getActivity() returns non-null.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        //Action Bar 布置
        actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        // The host activity is cast to AppCompatActivity above. The custom bar replaces the title
        // and home button and starts hidden, so a tap reveals it together with the bottom menu.
        if (actionBar != null) {
            actionBar.setCustomView(actionBarView);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.hide();
        }

        //LiveData
        viewModel.getConnectLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelTypeNameMessage>() {
            // Observers are bound to the view lifecycle, so they stop after onDestroyView and are
            // registered again on the next onCreateView.
            @Override
            public void onChanged(@Nullable ChannelTypeNameMessage channelTypeNameMessage) {
                handleTypeName(channelTypeNameMessage);
            }

            private void handleTypeName(@Nullable ChannelTypeNameMessage messgae) {
                if (null != messgae) {
                    bindChannelInfo(messgae.getTypeInfo());
                }
            }
        });
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelLongIntRequest>() {
            @Override
            public void onChanged(@Nullable ChannelLongIntRequest request) {
                handleUid(request);
            }

            private void handleUid(@Nullable ChannelLongIntRequest uid) {
                // Only mode 200 messages change channelId; null and other modes are ignored.
                if (null != uid && uid.mode == 200) {
                    channelId = uid.uid;
                }
            }
        });
        viewModel.getInfoLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelRankMessage>() {
            @Override
            public void onChanged(@Nullable ChannelRankMessage rankMessage) {
                handleRanks(rankMessage);
            }

            private void handleRanks(@Nullable ChannelRankMessage ranks) {
                if (null != ranks) {
                    // When the map has no entry for the current channelId, the text is left
                    // unchanged.
                    Integer rank = ranks.getRanks().get(channelId);
                    if (rank != null) {
                        updateRankText(rank.intValue());
                    }
                }
            }
        });
        viewModel.getPkInfoBroLiveData().observe(getViewLifecycleOwner(), new Observer<PkInfoData>() {
            @Override
            public void onChanged(@Nullable PkInfoData pkInfoData) {
                handlePkInfo(pkInfoData);
            }

            private void handlePkInfo(@Nullable PkInfoData pkInfoData) {
                // The title is refreshed only while a PK is running, meaning not ended and with a
                // positive pk id; a null message or pkId 0 leaves it as is.
                if (null != pkInfoData && !pkInfoData.getPkInfo().isPkEnd() && pkInfoData.getPkInfo().getPkId() > 0L) {
                    titleText.setText(viewModel.getChannelTitle());
                }
            }
        });
        viewModel.getArPacketData().observe(getViewLifecycleOwner(), new Observer<ArPacketData>() {
            @Override
            public void onChanged(@Nullable ArPacketData packetData) {
                handleArPackets(packetData);
            }

            private void handleArPackets(@Nullable ArPacketData data) {
                updateArPackets(data);
            }
        });
        // Each new ARP config restarts the background chain from index 0.
        viewModel.getArpConfigLiveData().observe(getViewLifecycleOwner(), new Observer<ARPConfig>() {
            @Override
            public void onChanged(@Nullable ARPConfig arpConfig) {
                handleConfig(arpConfig);
            }

            private void handleConfig(@Nullable ARPConfig config) {
                loadBackgrounds(config);
            }
        });
        return rootView;
    }

    /**
     * A horizontal fling of at least 1000 pixels per second publishes its X velocity to the view
     * model, but only while hasMultipleStreams is true.
     */
    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                if (!viewModel.hasMultipleStreams() || (Math.abs(velocityX) < 1000)) {
                    return
                            false;
                }

                // Example: velocityX -1500.7 is truncated to -1500 and posted; setValue needs the
                // main thread, which is where touch callbacks arrive.
                viewModel.getIntLiveData().setValue(Integer.valueOf((int) velocityX));
                return true;
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until the PK info observer has set a title, every resume binds the channel info again
        // from the view model, which also repeats the beauty query.
        if (CollectionUtils.isEmpty(titleText.getText().toString())) {
            bindChannelInfo(viewModel.getChannelInfo());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending auto-hide so it cannot touch the action bar after the view is gone.
        handler.removeCallbacks(hideActionsTask);
        if (null != leftPacket) {
            // Panels are released and nulled so the next onCreateView builds new ones from the new
            // view stubs.
            leftPacket.release();
            leftPacket = null;
        }
        if (null != rightPacket) {
            rightPacket.release();
            rightPacket = null;
        }
        if (null != moreMenu) {
            // The menu is dismissed but the field is kept, so a later More click reuses the same
            // menu object.
            moreMenu.onPopupDismiss();
        }
    }

    @OnClick
    public void onClick(View view) {
        // A tap on the root toggles the bars. They are shown only when the activity requests
        // portrait, so in landscape a tap can hide them but never show them.
        if (view.getId() == R.id.action_root_view) {
            if (actionView.isShown()) {
                hideActions();
            } else {
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    showActions();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips the relayout once the host is destroyed or has saved its state.
        if (((BaseFragmentActivity) getActivity()).isDestroyed() || ((BaseFragmentActivity) getActivity()).isInstanceStateSaved()) {
            return;
        }

        // Reads the orientation from the fragment's resources, not from newConfig. Landscape pins
        // both panels to the top and portrait pins them to the bottom; other values do nothing.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                expandArPackets();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                collapseArPackets();
                break;
        }
    }

    public void showActions() {
        actionView.show();
        actionBar.show();
        // Showing again resets the three-second timer: the old pending hide is dropped before the
        // new one is posted.
        handler.removeCallbacks(hideActionsTask);
        handler.postDelayed(hideActionsTask, 3000);
    }

    public void hideActions() {
        actionBar.hide();
        actionView.hide();
    }

    private void bindChannelInfo(TypeInfo.ChannelInfo channelInfo) {
        // The beauty query runs on every call, even with null channel info, and its answer sets
        // beautyIcon through beautyCallback.
        removeBeautyListener();
        if (channelInfo != null) {
            channelId = channelInfo.currentSubSid;
            // The top line shows sid and mode in the pk_channel_top_text format; updateRankText
            // later reuses the same format with the rank in the second slot.
            sidText.setText(ResourceUtil.getFormattedString(
                    R.string.pk_channel_top_text,
                    channelInfo.sid,
                    channelInfo.mode));
        }
    }

    private void updateRankText(int rank) {
        TypeInfo.ChannelInfo channelInfo = viewModel.getChannelInfo();
        // Missing channel info puts sid 0 in the text; for example, rank 3 with no info formats as
        // sid 0 and 3.
        sidText.setText(ResourceUtil.getFormattedString(R.string.pk_channel_top_text, channelInfo != null ? channelInfo.sid : 0L, rank));
        viewModel.updateChannelLogo(viewModel.getChannelInfo(), viewModel.getChannelLogo());
    }

    private void loadBackgrounds(ARPConfig config) {
        // An empty url list starts no chain, even when a completion image is configured.
        if (CollectionUtils.isEmpty(config.urls)) {
            return;
        }

        //多图通过BitmapLoadListener回调串行加载
        int loadIndex = 0;
        // The chain reads its urls from viewModel.getArpInfo(), not from this config, and each
        // image's callback requests the next index.
        loadBackgroundAt(loadIndex);
    }

    private void updateArPackets(ArPacketData data) {
        int orientation = rootView.getResources().getConfiguration().orientation;
        // Panels created in landscape start top-aligned; panels that already exist are realigned
        // by onConfigurationChanged instead.
        boolean bigStyle = orientation == Configuration.ORIENTATION_LANDSCAPE;

        //左侧
        if (null != data.primaryInfo) {
            if (null == leftPacket) {
                // Panels are created lazily on their first data, left with index 0 and right with
                // 1, each given its own ViewStub.
                leftPacket = new ArPacketView(0, data.config, leftViewStub);
                if (bigStyle) {
                    leftPacket.alignTop();
                }
            }
            leftPacket.updateProgress(data.primaryInfo);
        } else {
            // Missing side info hides the panel but keeps the object, so the same object receives
            // later updates.
            if (null != leftPacket) {
                leftPacket.hide();
            }
        }

        //右侧
        if (null != data.secondaryInfo) {
            if (null == rightPacket) {
                rightPacket = new ArPacketView(1, data.config, rightViewStub);

                if (bigStyle) {
                    rightPacket.alignTop();
                }
            }
            rightPacket.updateProgress(data.secondaryInfo);
        } else {
            if (null != rightPacket) {
                rightPacket.hide();
            }
        }
    }

    /**
     * Queries the view model with beautyCallback; the answer decides beautyIcon's visibility.
     */
    private void removeBeautyListener() {
        viewModel.queryChannelPk(beautyCallback);
    }

    private ErrorAwareCallback<Boolean> beautyCallback = new ErrorAwareCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean isUser) {
            // Only Boolean true shows the icon; null, false or any error hides it.
            if (null != isUser && isUser) {
                beautyIcon.setVisibility(View.VISIBLE);
            } else {
                beautyIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            beautyIcon.setVisibility(View.GONE);
        }
    };

    class FullScreenAction implements ActionView.ActionItem {

        @Override
        public int getIconRes() {
            return R.drawable.icon_full_screen_new;
        }

        @Override
        public int getTextRes() {
            return -1;
        }

        @Override
        public int getTextColor() {
            // Full screen is greyed out, and its click is ignored, while isSpeakingAllowed is
            // false.
            if (viewModel.isSpeakingAllowed()) {
                return Color.WHITE;
            } else {
                return 0xff999999;
            }
        }

        @Override
        public void onClick(View view) {
            if (viewModel.isSpeakingAllowed()) {
                // When allowed, the click is reported, the view model switches to landscape, and
                // the bars hide at once instead of waiting for the timer.
                HiidoReporter.reportEvent("room_clickfullscreenicon");
                viewModel.changeToLandscape();
                hideActions();
            }
        }
    }

    class SubChannelAction implements ActionView.ActionItem {

        @Override
        public int getIconRes() {
            return R.drawable.icon_sub_channel;
        }

        @Override
        public int getTextRes() {
            return -1;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public void onClick(View view) {
            ActivityNavigator.openSubChannelList(getActivity());
        }
    }

    class ShareAction implements ActionView.ActionItem {

        @Override
        public int getIconRes() {
            return R.drawable.icon_menu_share;
        }

        @Override
        public int getTextRes() {
            return -1;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public void onClick(View view) {
            // The host uid comes from the PkService config; the channel id and sid come from the
            // view model.
            long userId = userService.getPkConfig().getHostUid();
            ShareDialog.show(getActivity(), userId, viewModel.getChannelId(), viewModel.getChannelSid(), 1);
        }

    }

    class MoreAction implements ActionView.ActionItem {

        @Override
        public int getIconRes() {
            return R.drawable.icon_menu_more;
        }

        @Override
        public int getTextRes() {
            return -1;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public void onClick(View view) {
            // The menu and its listener are built once and reused on later clicks.
            if (null == moreMenu) {
                moreMenu = new PkMoreMenu(getActivity(), viewModel);
                moreMenu.setMenuListener(new PkMoreMenu.MenuListener() {
                    @Override
                    public void onHookClicked() {
                        resetRoomState();

                    }

                    @Override
                    public void onAudioOn() {
                        // Both audio callbacks call toggleAudio, so the outcome depends only on
                        // isSpeakingAllowed at that moment.
                        toggleAudio();

                    }

                    @Override
                    public void onAudioOff() {
                        toggleAudio();

                    }
                });
            }

            // The audio entries are refreshed before each show, and the menu is anchored above the
            // tapped action view.
            moreMenu.refreshAudioMenu().showAboveAnchor(view);
        }
    }

    class QuitAction implements ActionView.ActionItem {

        @Override
        public int getIconRes() {
            return R.drawable.icon_menu_quit;
        }

        @Override
        public int getTextRes() {
            return -1;
        }

        @Override
        public int getTextColor() {
            return Color.WHITE;
        }

        @Override
        public void onClick(View view) {
            quitPk();
        }
    }

    private void quitPk() {
        viewModel.getSpeakLiveData().setValue(true);
    }

    private void expandArPackets() {
        if (null != leftPacket) {
            leftPacket.alignTop();
        }

        if (null != rightPacket) {
            rightPacket.alignTop();
        }
    }

    private void collapseArPackets() {

        if (null != leftPacket) {
            leftPacket.alignBottom();
        }

        if (null != rightPacket) {
            rightPacket.alignBottom();
        }
    }

    private void toggleAudio() {
        if (viewModel.isSpeakingAllowed()) {
            viewModel.enableSpeaking();
        } else {
            viewModel.disableSpeaking();
        }
    }

    private void resetRoomState() {
        viewModel.enableSpeaking();
        viewModel.stopStreaming();
        viewModel.hookLiveData().setValue(true);
        viewModel.stopMedia();
    }

    /**
     * Serial background chain: indexes 0 to n-1 load urls[index], index n loads bgComplete when it
     * is not empty, and any larger index ends the chain. With two urls, 0 and 1 load urls, 2 loads
     * bgComplete, and its callback asks for 3, which stops.
     */
    private void loadBackgroundAt(int index) {
        ArPacketData packetData = viewModel.getArpInfo();
        // The urls are read from the view model again on every step, so the step count follows its
        // current ARP info.
        List<String> urls = packetData.config.urls;

        if (index == CollectionUtils.size(urls)) {
            //加载完成底图,它的index 等于 urls的长度
            if (CollectionUtils.isEmpty(packetData.config.bgComplete)) {
                return;
            }

            BackgroundImageLoader loader = new BackgroundImageLoader(packetData.config.bgComplete, index);
            startBackgroundLoad(loader);
        } else if (index > CollectionUtils.size(urls)) {
            return;
        } else {
            //加载底图
            String url = urls.get(index);
            BackgroundImageLoader loader = new BackgroundImageLoader(url, index);
            startBackgroundLoad(loader);
        }


    }

    private void startBackgroundLoad(BackgroundImageLoader loader) {
        loader.loadImage();
    }

    /**
     * Loads one image and, on success or failure, advances its index by one and asks
     * loadBackgroundAt for the next; the bitmap itself is not stored.
     */
    private class BackgroundImageLoader implements ImageLoader2.BitmapLoadListener {

        private String imageUrl;
        private int imageIndex;

        public BackgroundImageLoader(String url, int index) {
            this.imageUrl = url;
            this.imageIndex = index;
        }

        public void loadImage() {
            // When getContext() is null nothing is loaded, no callback fires, and the chain stops
            // here.
            if (getContext() != null) {
                ImageLoader2.loadImageWithListener(getContext(), imageUrl, this);
            }
        }

        @Override
        public void onBitmapLoaded(String url, Bitmap bitmap) {
            //继续加载下一张
            int next = ++imageIndex;
            loadBackgroundAt(next);
        }

        @Override
        public void onLoadFailed(String url, String msg) {
            //失败时跳过,继续加载下一张
            ++imageIndex;
            loadBackgroundAt(imageIndex);
        }

    }
}
