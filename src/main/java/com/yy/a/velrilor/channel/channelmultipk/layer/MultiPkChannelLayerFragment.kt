/*
 * Builds the multi-PK channel overlay. When the view is created it inflates a layout and wires the
 * top bar, bottom view, combat plugins, gift stream-light player and SVGA container to one shared
 * MultiPkViewModel. It then creates a PkChannelShowView over the gift banner container. Three
 * LiveData streams from the view model drive the UI: gift broadcasts feed the stream light and
 * pick an SVGA effect, PK broadcasts show an effect with templated text, and channel-show messages
 * are routed by index. onDestroyView stops and releases the helpers that onCreateView set up.
 */
package com.yy.a.velrilor.channel.channelmultipk.layer

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.yy.velrilor.R
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent
import com.yy.a.velrilor.basesdk.login.LoginApi
import com.yy.a.velrilor.basesdk.pk.event.PkBroEvent
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowMessage
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate
import com.yy.a.velrilor.channel.channelmultipk.bottomfunc.MultiPkChannelBottomView
import com.yy.a.velrilor.channel.channelmultipk.gift.streamlight.MultiPkGiftStreamLightPlayManager
import com.yy.a.velrilor.channel.channelmultipk.gift.streamlight.MultiPkGiftStreamLightView
import com.yy.a.velrilor.channel.channelmultipk.pkchannelshow.PkChannelShowView
import com.yy.a.velrilor.channel.channelmultipk.pkplugins.MultiPkCombatPluginsView
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel
import com.yy.a.velrilor.channel.channelmultipk.topbar.MultiPkChannelTopBarView
import com.yy.a.velrilor.commgr.ComMgrImpl
import com.yy.a.velrilor.svga.loader.SvgaUrlParser
import com.yy.a.velrilor.svga.model.SvgaLabel
import com.yy.a.velrilor.svga.widget.PkSvgaContainer
import com.yy.core.velrilor.frameworks.utils.Logger
import com.yy.core.velrilor.frameworks.utils.ScreenUtils
import com.yy.velrilor.utils.PlaceholderParseUtil
import com.yy.velrilor.utils.TextFormatter

class MultiPkChannelLayerFragment : ChannelTemplate<MultiPkViewModel>() {

    private var topBarView: MultiPkChannelTopBarView? = null
    private var bottomView: MultiPkChannelBottomView? = null
    private var svgaContainer: PkSvgaContainer? = null
    private var giftStreamLightView: MultiPkGiftStreamLightView? = null
    private var streamLightController: MultiPkGiftStreamLightPlayManager? = null
    private var giftBannerContainer: RelativeLayout? = null
    private var combatPluginsView: MultiPkCombatPluginsView? = null

    private var layerAdapter: PkChannelShowView? = null
    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel must be assigned here, before onCreateView, because bindViews and the
        // PkChannelShowView constructor both read it.
        viewModel = getViewModel(MultiPkViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_multi_pk_channel_template_layer_0, container, false)
        // bindViews has to run first because it assigns giftBannerContainer, which the next line
        // casts to ViewGroup. If the layout lacks that container, the cast throws.
        bindViews(rootView)
        layerAdapter = PkChannelShowView(viewModel.getLoginUid(), giftBannerContainer as ViewGroup, viewModel)
        // Each observer is bound to viewLifecycleOwner, so delivery stops when the view is
        // destroyed and restarts with a fresh view.
        observeViewModel()
        return rootView
    }

    override fun onDestroyView() {
        streamLightController?.stop()
        topBarView?.release()
        giftStreamLightView?.cancelHide()
        layerAdapter?.release()
        bottomView?.releaseGiftView()
        super.onDestroyView()
    }

    private fun bindViews(view: View?) {
        topBarView = view?.findViewById(R.id.multi_layer0_top_bar)
        topBarView?.let {
            it.setViewModel(viewModel)
            it.setRootView(view)
        }
        bottomView = view?.findViewById(R.id.multi_layer0_bottom_view)
        bottomView?.setViewModel(viewModel)
        svgaContainer = view?.findViewById(R.id.pk_svga_container)
        giftStreamLightView = view?.findViewById(R.id.gift_stream_light_1)
        streamLightController = MultiPkGiftStreamLightPlayManager(context, viewModel)
        // Parks the stream-light view one screen width to the left before the controller takes it.
        // On a screen 1080 pixels wide, translationX becomes -1080.
        giftStreamLightView?.translationX = -ScreenUtils.getScreenWidth(context).toFloat()
        streamLightController?.registerView(giftStreamLightView)
        giftBannerContainer = view?.findViewById(R.id.pk_gift_banner_container)
        combatPluginsView = view?.findViewById(R.id.multi_pk_combat_plugins_view)
        combatPluginsView?.setViewModel(viewModel)
    }

    private fun observeViewModel() {
        viewModel.giftBroadcastLiveData.observe(viewLifecycleOwner, Observer { event -> handleGiftEvent(event) })
        viewModel.pkBroLiveData.observe(viewLifecycleOwner, Observer { event -> handlePkEffect(event) })
        viewModel.channelShowLiveData.observe(viewLifecycleOwner, Observer<ChannelShowMessage> { event ->
            Logger.debug("ChannelShowService", "ui receive ChannelShowBroEvent")
            // The !! throws if the LiveData ever delivers a null message.
            handleChannelShowEvent(event!!)
        })
    }

    private fun handleChannelShowEvent(message: ChannelShowMessage) {
        // Index 0 goes to the plain channel-show handler, and any other index goes to the
        // activity-show handler.
        if (message.index == 0) {
            val bytes = message.data
            layerAdapter?.onPkChannelShow(bytes)
        } else {
            layerAdapter?.onPkChannelActShow(message.data)
        }
    }

    private fun handleGiftEvent(event: GiftBroadcastEvent?) {

        // Only broadcasts flagged available reach the stream light. The SVGA selection below runs
        // for every event.
        if (event?.broadcastInfo?.isAvailable == true) {
            streamLightController?.onGiftArrived(event.broadcastInfo)
        }
        // SVGA start
        val broadcastInfo = event?.broadcastInfo
        // The login component supplies the local uid, used below to pass 1 when the current user
        // sent the gift and 0 otherwise.
        val loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi::class.java)
        val timeItems = broadcastInfo?.gift?.timeItems
        var hasShow = false
        if (broadcastInfo != null && timeItems != null) {
            // only the last matching effect (scanning from the end) is shown
            for (index in timeItems.indices.reversed()) {
                val timeItem = timeItems[index]
                if (!hasShow) {
                    // An item qualifies only when its startTime is non-empty and the gift count
                    // has reached its timestamp.
                    if (!TextUtils.isEmpty(timeItem.startTime) && broadcastInfo.giftCount >= timeItem.timestamp) {
                        if (svgaContainer != null) {
                            val parseResult = SvgaUrlParser.parse(timeItem.startTime)
                            svgaContainer!!.show(parseResult.url, timeItem, if (broadcastInfo.senderUid == loginApi.uid) 1 else 0)
                        }
                        // This flag is set even when svgaContainer is null, so any matching item
                        // suppresses the tag fallback below.
                        hasShow = true
                    }
                }
            }
        }
        // Falls back to the gift's own tag animation when the gift has no time items or none
        // qualified.
        if (!hasShow) {
            if (!TextUtils.isEmpty(broadcastInfo?.gift?.tag)) {
                if (svgaContainer != null) {
                    var parseResult = SvgaUrlParser.parse(broadcastInfo?.gift?.tag)
                    svgaContainer!!.show(parseResult.url, broadcastInfo?.gift,
                            if (broadcastInfo?.senderUid == loginApi.uid) 1 else 0)
                }
            }
        }

        // SVGA end
    }

    private fun handlePkEffect(event: PkBroEvent?) {
        // Both maps must be non-null, but only pkActEffects is read. A uid that is not a key shows
        // nothing.
        if (viewModel.pkActEffects2 != null && viewModel.pkActEffects != null) {
            val map = viewModel.pkActEffects!!
            // event!! throws if a null event arrives while both maps exist.
            if (map.containsKey(event!!.uid)) {
                var response = viewModel.pkActEffects!![event.uid]
                val spannableStringBuilder = buildEffectText(event, response)
                if (svgaContainer != null) {
                    // Passes 2 as the last argument, unlike the 1 or 0 used for gift effects.
                    // response.width!! throws if the entry's width is null.
                    svgaContainer!!.show(response?.movieUrl,
                            SvgaLabel.Builder()
                                    .setWidth(response?.width!!)
                                    .setHeight(response.height)
                                    .setText(spannableStringBuilder)
                                    .build(), 2)
                }
            }
        }
    }

    private fun buildEffectText(event: PkBroEvent, response: PkActEffectResponse?): SpannableStringBuilder {
        // The texts and coors arrays are built in the same order, so each text sits at the same
        // position as its color. Nicknames go through TextFormatter.truncate with a limit of 5,
        // and the count is converted to a string.
        val texts = arrayOf(
                TextFormatter.truncate(event.nick, 5),
                TextFormatter.truncate(event.anchorNick, 5),
                event.count.toString() + "",
                response?.giftName,
                response?.achievementText,
                response?.extText)

        val colorMap = response?.colorMap
        val coors = arrayOf(
                colorMap?.color1,
                colorMap?.color2,
                colorMap?.color3,
                colorMap?.color4,
                colorMap?.color5,
                colorMap?.color6)

        // When response is null, the template and every response-derived text and color are null,
        // and are passed on as null.
        val spannableStringBuilder = PlaceholderParseUtil.replacePlaceholders(response?.text, texts, coors)
        return spannableStringBuilder
    }
}
