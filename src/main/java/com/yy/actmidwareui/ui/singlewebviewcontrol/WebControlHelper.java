/*
 * Empty class declaring no fields or methods.
 */
package com.yy.actmidwareui.ui.singlewebviewcontrol;

public class WebControlHelper {
}
