/*
 * Names the two gift panel kinds, normal and package.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

public enum SelectedPageType {
  NORMAL,
  PACKAGE
}
