/*
 * An empty abstract base that bounds the types loadComponentConfig accepts.
 */
package com.yy.a.velrilor.basesdk.config.component;

public abstract class ConfigComponent {
}
