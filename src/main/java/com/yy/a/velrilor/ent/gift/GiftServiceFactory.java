/*
 * Returns a new GiftService on each call; the sdkhost argument is not used.
 */
package com.yy.a.velrilor.ent.gift;

import com.yy.a.velrilor.basesdk.component.Component;

public class GiftServiceFactory {
  public static Component create(Component sdkhost) {
    return new GiftService();
  }
}
