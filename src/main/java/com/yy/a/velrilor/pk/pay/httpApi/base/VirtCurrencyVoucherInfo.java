/*
 * A response type that declares no members.
 */
package com.yy.a.velrilor.pk.pay.httpApi.base;

import androidx.annotation.Keep;

@Keep
public class VirtCurrencyVoucherInfo {
}
