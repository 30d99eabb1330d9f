package com.yy.velrilor.util;

/**
 * Used for triggering {@link BaseAsyncTask#onPreExecuteMain()} at appropriate
 * time and thread.
 */
class TaskStarter implements Runnable {
	final BaseAsyncTask task;

	TaskStarter(BaseAsyncTask task) {
		this.task = task;
	}

	/**
	 * Runs the hook on whichever thread this Runnable is posted to.
	 */
	@Override
	public void run() {
		task.onPreExecuteMain();
	}
}
