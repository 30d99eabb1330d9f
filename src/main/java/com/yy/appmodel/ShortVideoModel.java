package com.yy.appmodel;

/**
 * The older screens' short-video model (short-video model and manager).
 */
public class ShortVideoModel {
}
