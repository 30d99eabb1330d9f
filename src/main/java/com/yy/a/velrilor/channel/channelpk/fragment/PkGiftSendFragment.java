/*
 * Defines a fragment built on ChannelTemplate with PkChannelViewModel, holding a SenderAdapter
 * field and a GiftAmountAdapter field.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;

public class PkGiftSendFragment extends ChannelTemplate<PkChannelViewModel> {

  SenderAdapter senderAdapter;

  GiftAmountAdapter amountAdapter;

}
