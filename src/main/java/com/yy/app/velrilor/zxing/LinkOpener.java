/*
 * Callback for opening a web URL or a forum thread by its tid.
 */
package com.yy.app.velrilor.zxing;

public interface LinkOpener {
  void openURL(String url);
  void openForum(String tid);
}
