// Stand-in for the media engine's statistics source contract
// (com.duowan.mobile.mediaproxy.IGetVideoHiidoStatInfo), which no registry serves.
package com.duowan.mobile.mediaproxy;

public interface IGetVideoHiidoStatInfo {
    String onGetVideoAnchorStatInfo(long streamId);

    String onGetVideoAudienceStatInfo(long streamId);
}
