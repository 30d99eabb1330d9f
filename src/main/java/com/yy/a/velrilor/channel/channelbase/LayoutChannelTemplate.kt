package com.yy.a.velrilor.channel.channelbase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel

/**
 * A template's root fragment, put into ChannelActivity's container: it inflates layoutId and hands
 * the view to onViewInflated.
 */
abstract class LayoutChannelTemplate<VM : ChannelViewModel> : ChannelTemplate<VM>() {

    abstract val layoutId: Int

    abstract fun onViewInflated(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutId, container, false)
        onViewInflated(view)
        return view
    }
}
