/*
 * Runs database work on a single background HandlerThread. The constructor starts the thread and
 * binds an ImSyncHandler to its Looper. sendQuery, flush and post then wrap their input in a
 * Message and queue it, so requests run one at a time in send order.
 */
package com.im.db;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.utils.Logger;
import com.im.protobase.Request;

public class DbThreadManager {

	public static int dbVersion = 1;

	private boolean debug = false;

	private HandlerThread dbThread = null;
	private ImSyncHandler dbHandler = null;

	public DbThreadManager(Context context, int dbVer, boolean debug) {
		DbThreadManager.dbVersion = dbVer;
		this.debug = debug;
		startThread(context, DbThreadManager.dbVersion);
	}

	private void startThread(Context context, int dbVer) {
		dbThread = new HandlerThread("ImDBThread");
		dbThread.start();
		Looper threadLooper = dbThread.getLooper();
		dbHandler = new ImSyncHandler(context, dbVer, threadLooper);
		Logger.info(this, "start im db thread");
	}

	public void sendQuery(String sql) {
		Message msg = null;
		// String.valueOf turns a null sql into the text "null", and the debug flag rides along in
		// the same payload array.
		msg = dbHandler.obtainMessage(1, new Object[] { String.valueOf(sql), debug });
		if (msg != null) {
			dbHandler.sendMessage(msg);
		}
	}

	public void flush() {
		Message msg = null;
		msg = dbHandler.obtainMessage(2, debug);
		if (msg != null) {
			dbHandler.sendMessage(msg);
		}
	}

	public boolean post(int request, Request packet) {
		// Returns false without queuing when the database is closed; true means only that the
		// message was queued.
		if (!dbHandler.isDbOpened()) {
			Logger.info(this, "database not open");
			return false;
		}

		Message msg;
		msg = dbHandler.obtainMessage(request, packet);

		if (msg != null) {
			dbHandler.sendMessage(msg);
		}
		return true;
	}

}
