/*
 * Empty marker interface that declares no methods, so implementing it only tags a type.
 */
package com.yy.actmidwareui.ui.controller;

public interface WebConfigMarker {
}
