/*
 * Empty class with no fields or methods; its instances carry no state.
 */
package com.yy.a.velrilor.basesdk.giftsrv;

public class GiftExtra {
}
