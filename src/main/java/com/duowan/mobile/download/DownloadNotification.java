package com.duowan.mobile.download;

/**
 * The sender class of download notices: a NotificationCenter handler registered for it gets each
 * finished Downloader.Task's result as message 1.
 */
public interface DownloadNotification {
}
