/*
 * An empty class with no fields or methods.
 */
package com.yy.a.velrilor.basesdk.component;

public class ComponentStub {
}
