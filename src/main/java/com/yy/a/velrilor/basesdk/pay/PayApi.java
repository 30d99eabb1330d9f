package com.yy.a.velrilor.basesdk.pay;

/**
 * The pay component under the name it registers; the contract is PayCallback's.
 */
public interface PayApi extends PayCallback {
}
