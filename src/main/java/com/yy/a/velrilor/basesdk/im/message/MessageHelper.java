/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.yy.a.velrilor.basesdk.im.message;

public class MessageHelper {
}
