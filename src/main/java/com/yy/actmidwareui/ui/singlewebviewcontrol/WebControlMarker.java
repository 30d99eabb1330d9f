/*
 * Empty marker interface with no methods; SingleWebViewControl implements it.
 */
package com.yy.actmidwareui.ui.singlewebviewcontrol;

public interface WebControlMarker {
}
