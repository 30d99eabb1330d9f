/*
 * Empty class whose only feature is implementing the WebControlMarker tag.
 */
package com.yy.actmidwareui.ui.singlewebviewcontrol;

public class SingleWebViewControl implements WebControlMarker {
}
