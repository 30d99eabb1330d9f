/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.yy.a.velrilor.pay.recharge;

public class PayStub {
}
