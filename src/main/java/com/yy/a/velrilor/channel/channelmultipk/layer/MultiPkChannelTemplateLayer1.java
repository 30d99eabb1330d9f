/*
 * Hosts the gift panel, gift combo button, sync banner and beauty toolbox of a multi-person PK
 * channel, all driven by one shared MultiPkViewModel. onCreate gets the view model, and
 * onCreateView inflates and binds the views, wires them to the view model and subscribes to its
 * LiveData streams. Each stream feeds the banner, the combo button or the beauty toolbox. Banner
 * effects are loaded once through the view model's config callback, sorted, and handed to the
 * banner; a sync event that arrives first installs defaults. onShow and onHide pause or resume the
 * panel and pass visibility to child fragments, and onDestroyView releases the banner and combo
 * callbacks before unbinding.
 */
package com.yy.a.velrilor.channel.channelmultipk.layer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.FragmentVisibility;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftSendRequest;
import com.yy.a.velrilor.basesdk.pk.event.PkBannerUpdateEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkSyncEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStatusEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkProgressEvent;
import com.yy.app.velrilor.basesdk.pk.bean.GuildBannerEffects;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.channel.channelmultipk.fragment.MultiPkChatInputFragment;
import com.yy.a.velrilor.channel.channelmultipk.gift.MultiPkGiftComboButton;
import com.yy.a.velrilor.channel.channelmultipk.gift.MultiPkGiftPanelView;
import com.yy.a.velrilor.channel.channelmultipk.widget.MultiPkBeautyFaceToolBox;
import com.yy.a.velrilor.channel.channelpk.syncbanner.PkSyncBannerNew;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.LoginHelper;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.AssetUtils;
import com.yy.a.velrilor.widget.gift.GiftInfo;

import java.util.Collections;
import java.util.Comparator;

public class MultiPkChannelTemplateLayer1 extends ChannelTemplate<MultiPkViewModel> {

    public static MultiPkChannelTemplateLayer1 newInstance() {
        return new MultiPkChannelTemplateLayer1();
    }

    @BindView(R.id.multi_pk_gift_panel_view)
    MultiPkGiftPanelView giftPanelView;

    @BindView(R.id.gift_combo_button)
    MultiPkGiftComboButton giftComboButton;

    @BindView(R.id.pk_sync_banner)
    PkSyncBannerNew bannerView;

    @BindView(R.id.rl_beauty_box_tool_container)
    RelativeLayout rlBeautyBoxToolContainer;

    @BindView(R.id.multi_pk_beauty_tool_box)
    MultiPkBeautyFaceToolBox multiPkBeautyToolBox;

    /**
     * Null until the config load succeeds or fails, or until a sync event installs defaults;
     * requestBannerEffects skips loading while it is set, and the sync handler installs defaults
     * only while it is null.
     */
    private GuildBannerEffects bannerEffects;

    /**
     * Unbinding clears every bound view field to null, so the null checks in the lifecycle and
     * click methods guard calls that arrive after onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before onCreateView, because initViews and observeViewModel dereference
        // it without checks.
        viewModel = getViewModel(MultiPkViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_multi_pk_channel_template_layer_1, container, false);
        // Binding has to come before initViews, which uses the bound fields without null checks.
        unbinder = ButterKnife.bind(this, contentView);

        initViews();

        // Observers are tied to the view lifecycle owner, so they drop when the view is destroyed
        // and are added again on the next onCreateView.
        observeViewModel();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment with the panel still open clears the earlier selection.
        if (giftPanelView != null && giftPanelView.isPanelShown()) {
            giftPanelView.resetSelection();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending combo callbacks and the banner are released first, because unbind below sets
        // these fields to null.
        if (giftComboButton != null) {
            giftComboButton.removePendingCallbacks();
        }
        if (bannerView != null) {
            bannerView.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onHide() {
        if (giftPanelView != null) {
            giftPanelView.suspendUpdates();
        }

        if (giftComboButton != null) {
            // The combo button is hidden here in every case, but onShow brings it back only if its
            // animation is still running.
            giftComboButton.setVisibility(View.GONE);
        }
        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), false);
    }

    @Override
    public void onShow() {
        if (giftPanelView != null) {
            giftPanelView.resumeUpdates();
        }

        if (giftComboButton != null && giftComboButton.isAnimating()) {
            giftComboButton.setVisibility(View.VISIBLE);
        }

        FragmentVisibility.dispatchVisibility(getChildFragmentManager(), true);
    }

    @Override
    public boolean onBackPressed() {
        // The open panel takes the back press and returns true, so the host does not handle it as
        // well.
        if (giftPanelView != null && giftPanelView.isPanelShown()) {
            giftPanelView.hidePanel(false);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * The listeners for the combo button and the beauty container are both routed here by the
     * binding class, so each case must match one of those ids.
     */
    @OnClick
    public void onViewClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.gift_combo_button:
                if (giftComboButton != null) {
                    HiidoReporter.reportEvent("PKMultiRoom_clicksendgiftcountdown");
                    giftComboButton.sendCombo();
                }
                break;
            case R.id.rl_beauty_box_tool_container:
                if (rlBeautyBoxToolContainer != null && multiPkBeautyToolBox != null) {
                    // The chosen parameters are applied before the container is hidden, so tapping
                    // the container both commits and closes the toolbox.
                    multiPkBeautyToolBox.applyBeautyParams();
                    rlBeautyBoxToolContainer.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {
        giftPanelView.setViewModel(viewModel);
        giftComboButton.setViewModel(viewModel);
        // Replace rather than add, so a recreated view does not stack a second chat input in the
        // container.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_multi_pk_chat_input, new MultiPkChatInputFragment()).commit();

        // The result arrives through a callback, so the banner may get its effect list after this
        // method returns.
        requestBannerEffects();

        //设置美颜 滤镜数据
        multiPkBeautyToolBox.setViewModel(viewModel);

        // The toolbox is seeded from the view model's current values; handleBeautyToggle reseeds
        // it every time it is shown.
        multiPkBeautyToolBox.setBeautyFaceFilterStyle(viewModel.getLiveMediaSetting());
        multiPkBeautyToolBox.setBeautyParamProgress(viewModel.getBeautyFaceParam());
        multiPkBeautyToolBox.setThinParamProgress(viewModel.getThinFaceParam());
        multiPkBeautyToolBox.setBeautyFaceConfigChangedListener(new MultiPkBeautyFaceToolBox.BeautyConfigListener() {
            @Override
            public void onFilterSelected(int filterStyle) {
                viewModel.getFilterStyleLiveData().setValue(filterStyle);
                // Style 0 zeroes both sliders and both LiveData values; for example, brightness 40
                // and thin 25 both become 0 in the toolbox and in the view model.
                if (filterStyle == 0) {
                    multiPkBeautyToolBox.setBeautyParamProgress(0);
                    multiPkBeautyToolBox.setThinParamProgress(0);
                    viewModel.getBeautyParamLiveData().setValue(0);
                    viewModel.getAnchorCountLiveData().setValue(0);
                }
            }

            @Override
            public void onBrightnessChanged(int brightnessValue) {
                viewModel.getBeautyParamLiveData().setValue(brightnessValue);
            }

            @Override
            public void onThinChanged(int thinValue) {
                // The thin value is published through getAnchorCountLiveData, which is the same
                // stream that style 0 resets.
                viewModel.getAnchorCountLiveData().setValue(thinValue);
            }
        });

    }

    private void observeViewModel() {
        viewModel.getGiftSendLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleGiftEvent((GiftSendRequest) o);
            }

            public void handleGiftEvent(GiftSendRequest giftEvent) {

                // Only gift id 1 drives the combo button; a hidden button takes the widget gift
                // directly, while a visible one is updated only on change.
                if (giftEvent.getGiftId() == 1 && giftComboButton != null) {
                    if (giftComboButton.getVisibility() == View.GONE) {
                        giftComboButton.setComboGiftBean(viewModel.getWidgetGift());
                    } else {
                        // maybe update combo gift button
                        GiftInfo giftInfo = viewModel.getWidgetGift();
                        GiftInfo oldGiftInfo = giftComboButton.getComboGiftBean();
                        // If either bean is missing, the error is logged and the button keeps its
                        // current bean.
                        if (giftInfo == null || oldGiftInfo == null) {
                            Logger.error("MultiPkChannelTemplateLayer1", "update combo gift button error");
                            return;
                        }
                        // The bean is replaced only if type, price, timestamp or anonymity
                        // differs, so sending the same gift again leaves the running combo as it
                        // is.
                        if (giftInfo.giftType != oldGiftInfo.giftType
                                || giftInfo.giftPrice != oldGiftInfo.giftPrice
                                || giftInfo.timestamp != oldGiftInfo.timestamp
                                || giftInfo.anonymous != oldGiftInfo.anonymous) {

                            giftComboButton.setComboGiftBean(giftInfo); // update
                        }
                    }
                }
            }
        });


        viewModel.getPkStartLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleStatusEvent((PkStatusEvent) o);
            }

            public void handleStatusEvent(@Nullable PkStatusEvent pkStatusEvent) {
                // Null payloads are ignored, and start events become noble broadcasts on the
                // banner.
                if (pkStatusEvent != null) {
                    if (bannerView != null) {
                        bannerView.addNobleBroadcast(pkStatusEvent.nobleType, pkStatusEvent.userName, pkStatusEvent.message);
                    }
                }
            }
        });

        viewModel.getPkSyncLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleSyncEvent((PkSyncEvent) o);
            }

            public void handleSyncEvent(@Nullable PkSyncEvent pkSyncEvent) {
                Logger.info("PkSyncBannerNew", "on Receiver event");
                if (pkSyncEvent != null) {
                    if (bannerView != null) {
                        // A sync event that arrives before the config load finishes gives the
                        // banner default effects; a later onSuccess overwrites bannerEffects and
                        // resets the list.
                        if (bannerEffects == null) {
                            bannerEffects = GuildBannerEffects.createDefault();
                            bannerView.setGuildBannerEffectList(bannerEffects);
                        }
                        bannerView.addRevenueTriggerBanner(pkSyncEvent);
                    }
                }
            }
        });

        viewModel.getPkProgressLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleProgressEvent((PkProgressEvent) o);
            }

            public void handleProgressEvent(@Nullable PkProgressEvent pkProgressEvent) {
                // Progress events add a web-game banner from the user's nick and expend; null
                // events are skipped.
                if (pkProgressEvent != null) {
                    if (bannerView != null) {
                        bannerView.addWebGameBanner(pkProgressEvent.userNick, pkProgressEvent.expend);
                    }
                }
            }
        });

        viewModel.getBannerUpdateLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleBannerUpdate((PkBannerUpdateEvent) o);
            }

            public void handleBannerUpdate(PkBannerUpdateEvent pkBannerUpdateEventEvent) {

                // Unlike the other handlers, this one reads the event's fields without a null
                // check, so it expects a non-null value.
                if (bannerView != null) {
                    bannerView.addNobleBroadcast(pkBannerUpdateEventEvent.nobleType, pkBannerUpdateEventEvent.userName,
                            pkBannerUpdateEventEvent.message);
                }
            }
        });

        viewModel.getShowBeautyBoxLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleBeautyToggle((Boolean) o);
            }

            public void handleBeautyToggle(@Nullable Boolean isShowBeauty) {
                // Null and false both do nothing, so this observer only opens the container and
                // never closes it.
                if (isShowBeauty != null && isShowBeauty) {
                    if (rlBeautyBoxToolContainer != null && multiPkBeautyToolBox != null) {
                        multiPkBeautyToolBox.setBeautyFaceFilterStyle(viewModel.getLiveMediaSetting());
                        multiPkBeautyToolBox.setBeautyParamProgress(viewModel.getBeautyFaceParam());
                        multiPkBeautyToolBox.setThinParamProgress(viewModel.getThinFaceParam());
                        rlBeautyBoxToolContainer.setVisibility(View.VISIBLE);
                        // For non-mobile live, a logged-out user gets a login check; otherwise the
                        // "filter" assets are copied into the view model's filter directory on a
                        // background executor, off the main thread.
                        if (!viewModel.isMobileLive()) {
                            if (!LoginHelper.isLoggedIn()) {
                                LoginGuard.checkLogin(getActivity());
                            } else {
                                SchedulerProvider.getInstance()
                                        .getExecutorService()
                                        .execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                AssetUtils.copyAssets(getActivity(), "filter", viewModel.getFilterDirectoryPathOf(getActivity()));
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        });

    }


    private void requestBannerEffects() {
        // Skipped when there is no view model or the effects are already held, so recreating the
        // view does not load them again.
        if (viewModel == null || bannerEffects != null) {
            return;
        }
        viewModel.loadPkConfig(new SimpleCallback<GuildBannerEffects>() {
            @Override
            public void onSuccess(GuildBannerEffects r) {
                bannerEffects = r;
                // Levels are sorted before the banner receives them.
                sortBannerEffects();
                if (bannerEffects != null && bannerView != null) {
                    bannerView.setGuildBannerEffectList(bannerEffects);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure the defaults are used, so the banner still gets an effect list.
                bannerEffects = GuildBannerEffects.createDefault();
                if (bannerEffects != null && bannerView != null) {
                    bannerView.setGuildBannerEffectList(bannerEffects);
                }
            }
        });
    }

    private void sortBannerEffects() {
        // Does nothing when there are no styles; groups with no levels are skipped.
        if (bannerEffects == null || CollectionUtils.isEmpty(bannerEffects.bannerStyles)) {
            return;
        }
        for (GuildBannerEffects.EffectGroup effect : bannerEffects.bannerStyles) {
            if (CollectionUtils.isEmpty(effect.bannerLevels)) {
                continue;
            }
            // Sorts each group's levels in place by pkValue in descending order, for example 10,
            // 50, 30 becomes 50, 30, 10, with the difference cast to int for the comparison.
            Collections.sort(effect.bannerLevels, new Comparator<GuildBannerEffects.EffectItem>() {
                @Override
                public int compare(GuildBannerEffects.EffectItem o1, GuildBannerEffects.EffectItem o2) {
                    // descending by value
                    return (int) (o2.pkValue - o1.pkValue);
                }
            });
        }
    }
}
