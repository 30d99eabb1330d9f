package com.yy.velrilor.util;

/**
 * Used for triggering {@link BaseAsyncTask#onPostExecuteMain(Object)} at
 * appropriate time and thread.
 */
class ResultDispatcher implements Runnable {
	final BaseAsyncTask task;
	/**
	 * Stored as handed in and passed on unchanged, null included.
	 */
	final Object result;

	ResultDispatcher(BaseAsyncTask task, Object result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.onPostExecuteMain(result);
	}

}
