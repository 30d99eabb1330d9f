/*
 * Posted so that BaseAsyncTask.execute runs on the UI thread with the stored params. If it still
 * finds itself off that thread, it logs an error but executes anyway.
 */
package com.yy.velrilor.util;

import com.duowan.mobile.utils.LogUtil;

/**
 * Used for triggering
 * {@link BaseAsyncTask#execute(Object[])} at
 * appropriate time and thread.
 */
class TaskExecuteRunnable implements Runnable {
  final BaseAsyncTask task;
  final Object[] params;

  TaskExecuteRunnable(BaseAsyncTask task, Object[] params) {
    this.task = task;
    this.params = params;
  }

  @Override
  public void run() {
    if (!BaseAsyncTask.isUiThread()) {
      LogUtil.error(this, "kim weird still not on UI thread after post.");
    }
    task.execute(params);
  }
}
