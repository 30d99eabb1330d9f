/*
 * Chooses the page item for a noble tab from its page state. Renew and upgrade get their own
 * items; every other case gets the open item, including NONE, OPEN, an unmatched value and a null
 * type.
 */
package com.yy.a.velrilor.noble.factory;

import androidx.fragment.app.Fragment;

import com.yy.a.velrilor.noble.item.NobleItemBase;
import com.yy.a.velrilor.noble.item.NobleOpenItem;
import com.yy.a.velrilor.noble.item.NobleRenewItem;
import com.yy.a.velrilor.noble.item.NobleUpgradeItem;
import com.yy.a.velrilor.pk.pay.manager.NoblePageType;

/**
 *
 * <p> 贵族滑动fragment的 工厂 </p>
 */
public class NobleFragmentFactory {

    /**
     * States are compared through getValue, so equal values select the same item.
     */
    public static NobleItemBase create(NoblePageType pageType, Fragment fragment){
        return pageType != null?(pageType.getValue()== NoblePageType.NONE.getValue()?new NobleOpenItem(fragment):
               pageType.getValue() == NoblePageType.OPEN.getValue()?new NobleOpenItem(fragment):
               pageType.getValue() == NoblePageType.RENEW.getValue()?new NobleRenewItem(fragment):
               pageType.getValue() == NoblePageType.UPGRADE.getValue()? new NobleUpgradeItem(fragment):new NobleOpenItem(fragment)):new NobleOpenItem(fragment);
    }
}
