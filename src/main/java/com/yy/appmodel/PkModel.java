package com.yy.appmodel;

/**
 * The older screens' PK model (PK service, manager and model, task manager), through the app's PK
 * components.
 */
public class PkModel {
}
