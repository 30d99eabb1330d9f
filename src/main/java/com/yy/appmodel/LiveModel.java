package com.yy.appmodel;

/**
 * The older screens' live-list model (live model, live and contact managers): lists, follows and
 * anchors, through the app's live list and PK list services.
 */
public class LiveModel {
}
