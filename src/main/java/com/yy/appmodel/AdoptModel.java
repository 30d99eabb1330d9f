package com.yy.appmodel;

/**
 * The older screens' adopt-room model (adopt model and room state, attention model), over the adopt
 * room's manager.
 */
public class AdoptModel {
}
