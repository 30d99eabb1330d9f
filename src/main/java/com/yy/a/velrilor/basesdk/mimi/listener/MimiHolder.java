/*
 * Empty class with no fields or methods.
 */
package com.yy.a.velrilor.basesdk.mimi.listener;

public class MimiHolder {
}
