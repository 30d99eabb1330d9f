package com.yy.a.appmodel;

/** The older screens' IM model of this version (see com.yy.appmodel.ImModel). */
public class ImModel extends com.yy.appmodel.ImModel {
}
