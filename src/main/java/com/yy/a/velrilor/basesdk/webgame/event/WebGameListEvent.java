/*
 * BaseParam event carrying a result code and a list of web game entries. Both are set once by the
 * constructor and read only through getters, which return the list as stored.
 */
package com.yy.a.velrilor.basesdk.webgame.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;

import java.util.List;

public class WebGameListEvent extends BaseParam {

    private int code;
    private List<WebGameItemBean> games;

    public WebGameListEvent(int code, List<WebGameItemBean> games) {
        this.code = code;
        this.games = games;
    }

    public List<WebGameItemBean> getGames() {
        return games;
    }

    public int getCode() {
        return code;
    }
}
