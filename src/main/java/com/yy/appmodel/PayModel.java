package com.yy.appmodel;

/**
 * The older screens' pay model (pay model, network manager), through the app's pay components.
 */
public class PayModel {
}
