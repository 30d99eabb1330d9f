package com.yy.appmodel;

/**
 * The older screens' gift model (gift and entertainment models), through the app's gift and flower
 * services.
 */
public class GiftModel {
}
