package com.yy.a.velrilor.basesdk.channel;

/**
 * The kernel's channel service under the name it registers; the contract is ChannelService's.
 */
public interface ChannelApi extends ChannelService {
}
