/*
 * Holds a single private mode value that starts at 2.
 */
package com.yy.actmidwareui.ui.controller;

public class ControllerConfig {

    private int mode = 2;

    public ControllerConfig() {

    }
}
