/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.im.outlet.sysmsg;

public class ImSysMsgHolder {
}
