/*
 * Writes timestamped log lines to pushsvc_log.txt in a log directory, by default the one
 * PushFileHelper provides. log only prefixes a line with process and thread ids and enqueues it on
 * a shared deque. A loop that init starts on PushThreadPool takes each line and appends it to the
 * file, so lines logged before init wait in the deque. The file is moved to pushsvc_logbak.txt,
 * and an empty one is started, when the line count passes its limit or when an existing file
 * exceeds 1.5 MB at file setup.
 */
package com.yy.pushsvc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.yy.pushsvc.executor.PushThreadPool;
import com.yy.pushsvc.simplify.AppPushInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class PushLog {

	private static final BlockingDeque<String> deque = new LinkedBlockingDeque<String>();
	private String sdkVersion;
	private static int logCount;
	private static int MAX_LOG_COUNT = 15000;
	private static final String TAG = "PushLog";
	private Context mcontext;
	private static String mTag = "";

	/**
	 * 工具类，私有构造函数
	 */
	private PushLog() {

	}

	private static class Holder {
		static PushLog log = new PushLog();
	}

	public static PushLog inst() {
		return Holder.log;
	}

	public void init(Context context) {
		if (context != null) {
			mcontext = context.getApplicationContext();
		}
		sdkVersion = AppPushInfo.getYYPushVersion(context);
		createFile(mcontext);
		// Each call submits another endless consumer loop; logInner's lock keeps their writes from
		// overlapping.
		watchDog();
	}

	private void watchDog() {
		Log.d(TAG, "logflush:curThread=" + Thread.currentThread().getId()
				+ ",mainThread=" + Looper.getMainLooper().getThread().getId());
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						// take blocks until a line arrives; a failure in one write is logged to
						// logcat and the loop goes on.
						String msg = deque.take();
						logInner(msg);
					} catch (Throwable e) {
						Log.w(TAG, "watchDog exception:" + Log.getStackTraceString(e));
					}
				}
			}
		};
		PushThreadPool.getPool().execute(runnable);
	}

	@SuppressLint("SimpleDateFormat")
	public void log(String msg) {
		try {
			int pid = android.os.Process.myPid();
			int tid = android.os.Process.myTid();
			msg = "[" + pid + ":" + tid + "]" + msg;
			// add does not wait on this unbounded deque, so callers on any thread skip the disk
			// I/O.
			deque.add(msg);
		} catch (Throwable e) {
			Log.e(TAG, Log.getStackTraceString(e));
		} finally {
			if ("2.0.113".toUpperCase().contains("SNAPSHOT")) {
				Log.i(TAG, msg);
			}
		}
	}

	private static File mLogFile;

	private synchronized void logInner(String value) {

		if (value == null || TextUtils.isEmpty(value)) {
			return;
		}
		// createFile enqueues its start line through log instead of writing it, so this call does
		// not re-enter logInner.
		if (mLogFile == null) {
			Log.e(TAG, "logInner create new logFile");
			if (!createFile(mcontext)) {
				return;
			}
		}

		FileOutputStream raf = null;
		try {
			raf = new FileOutputStream(mLogFile, true);
			FileChannel channel = raf.getChannel();
			SimpleDateFormat salomon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String tagValue = salomon.format(new Date(PushTimeCalculator.getCurrentTimeMillis()))
					+ " " + PushLog.mTag + " " + value + "\n";
			// wrap already holds the bytes; put copies them over the same positions and leaves the
			// position at the end. flip then sets the limit to the full length and the position
			// back to zero before the write loop.
			ByteBuffer buffer = ByteBuffer.wrap(tagValue.getBytes());
			buffer.put(tagValue.getBytes());
			buffer.flip();
			while (buffer.hasRemaining()) {
				channel.write(buffer);
			}
			channel.close();
			raf.flush();
			// The check runs before the increment. After 15000 counted lines, the 15001st is
			// appended, then the file becomes the backup and the count goes from 0 to 1.
			checkLogCount(false);
			logCount++;
		} catch (Throwable t) {
			Log.e(TAG, "logInner exception:" + Log.getStackTraceString(t));
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Throwable e) {
					Log.e(TAG, "close raf exception:" + Log.getStackTraceString(e));
				}
			}

		}
	}

	public synchronized void setupLogDir(String dir) {
		logDir = dir;
		// Clearing mLogFile makes the next logInner call create the file in the new directory.
		mLogFile = null;
	}

	private static String logDir;

	public String getLogPath() {
		return logDir;
	}

	public void setTag(String tag) {
		if (tag != null) {
			mTag = "[" + tag + "]";
		}
	}

	private boolean createFile(Context context) {
		if (StringUtil.isNullOrEmpty(logDir)) {
			// default path
			logDir = PushFileHelper.instance().getPushLogDir(context);
		}
		if (mLogFile != null) {
			return true;
		}
		try {
			log("---- PushLogStart " + mTag + " " + sdkVersion + " ----");
			String logPath = logDir + File.separator + "pushsvc_log.txt";
			Log.i(TAG, "log file path=" + logPath);
			File file = new File(logPath);
			File path = file.getParentFile();
			if (!path.exists()) {
				boolean result = path.mkdirs();
				if (!result) {
					Log.e(TAG, "++failed create folder!++");
					return false;
				}
			}
			// 1024 * 1024 * 1.5 is 1,572,864 bytes; an existing file larger than that is rotated
			// before logging resumes.
			if (file.length() > 1024 * 1024 * 1.5) {
				checkLogCount(true);
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			if (file.exists()) {
				mLogFile = file;
			}

			return true;
		} catch (Throwable e) {
			Log.e(TAG, "init exception:" + Log.getStackTraceString(e));
		}
		return false;
	}

	private synchronized void checkLogCount(boolean force) {
		if (logCount >= MAX_LOG_COUNT || force) {
			try {
				String path = logDir + File.separator + "pushsvc_log.txt";
				String pathBack = logDir + File.separator + "pushsvc_logbak.txt";
				File file = new File(path);
				File fileBack = new File(pathBack);
				// Only one backup is kept: any older pushsvc_logbak.txt is deleted before the
				// current file takes its name.
				if (fileBack.exists()) {
					fileBack.delete();
				}
				file.renameTo(fileBack);
				file.createNewFile();
				mLogFile = file;
			} catch (Throwable e) {
				Log.e(TAG, "checkLogCount exception:" + Log.getStackTraceString(e));
			} finally {
				// Reset even when rotation throws, so a failed rotation is tried again only after
				// another 15000 lines.
				logCount = 0;
			}
		}
	}
}
