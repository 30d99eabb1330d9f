/*
 * Component contract the guess-word feature queries: whether it is enabled, and the anchors' game
 * item states as a list of WebGameItemBean.
 */
package com.yy.a.velrilor.basesdk.pk.guess;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;

import java.util.List;

public interface GuessWordCallback extends Component {
    /**
     * 猜词是否可用
     */
    boolean isEnabled();

    /**
     * 获取主播的状态
     */
    List<WebGameItemBean> getAnchorStates();
}
