/*
 * Wraps one PkBean as a BaseParam; the bean is fixed in the constructor and returned unchanged by
 * getBean, null if null was passed.
 */
package com.yy.a.velrilor.basesdk.pk.data.combat;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.PkBean;

public class PkBeanHolder extends BaseParam {

    private PkBean bean;

    public PkBeanHolder(PkBean bean) {
        this.bean = bean;
    }

    public PkBean getBean() {
        return bean;
    }
}
