/*
 * Configuration holding a list of RedShellInfo commodities and an integer ratio, each with a plain
 * getter and setter pair.
 */
package com.yy.a.velrilor.basesdk.pk.bean.pay;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RedShellConfigDataBean {

    private List<RedShellInfo> commodity;
    /**
     * This field is package-private, not private, so classes in this package can also read or
     * write it directly.
     */
    int ratio;

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public List<RedShellInfo> getCommodity() {
        return commodity;
    }

    public void setCommodity(List<RedShellInfo> commodity) {
        this.commodity = commodity;
    }
}
