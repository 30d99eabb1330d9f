/*
 * Declares no members; WebBusCore implements it, serving only as a type.
 */
package com.yy.actmidwareui.javascript.webbus;

public interface WebBus {
}
