/*
 * An empty class that implements ComponentTag and adds no members.
 */
package com.yy.a.velrilor.config.misc;

import com.yy.a.velrilor.basesdk.component.ComponentTag;

public class ConfigBase implements ComponentTag {

}
