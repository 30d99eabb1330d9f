/*
 * Empty class declaring no members beyond those inherited from Object.
 */
package com.yy.app.velrilor.basesdk.data;

public class ModelBase {
}
