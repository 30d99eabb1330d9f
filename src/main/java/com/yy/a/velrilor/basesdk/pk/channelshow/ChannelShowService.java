/*
 * Component interface that looks up banner and style definitions by numeric id and shows a banner
 * from a sentence and a gift number.
 */
package com.yy.a.velrilor.basesdk.pk.channelshow;

import com.yy.a.velrilor.basesdk.component.Component;

public interface ChannelShowService extends Component {

    /**
     * 获取banner
     */
    ChannelShowBanner getBanner(int bannerId);

    /**
     * 获取style
     */
    ChannelShowStyle getStyle(int styleId);

    /**
     * 显示banner
     */
    void showBanner(String sentence, int gift);
}
