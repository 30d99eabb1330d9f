/*
 * Reads the refresh list in a DNS response and finds hosts whose cached HTTP DNS entry for the
 * current network is older than the update time the server sent. These hosts are gathered into one
 * background GslbTask run by ThreadManager. When that task finishes, its callback reports the
 * refresh of the whole batch.
 */
package com.yy.gslbsdk.dns

import com.yy.gslbsdk.cache.DataCacheMgr
import com.yy.gslbsdk.control.GslbStatsReporter
import com.yy.gslbsdk.protocol.DnsResponse
import com.yy.gslbsdk.thread.GslbTask
import com.yy.gslbsdk.thread.ThreadManager

/**
 * DNS刷新管理类
 *
 **/
object DnsRefreshManager {
    fun refreshExpiredHosts(dnsRespInfo: DnsResponse?) {
        if (dnsRespInfo == null) {
            return
        }
        val refreshList = dnsRespInfo.refreshList
        if (refreshList == null || refreshList.isEmpty()) {
            return
        }
        val cachedNetStatusInfo = DataCacheMgr.INSTANCE.cachedNetStatusInfo
        val networkInfo = cachedNetStatusInfo.networkKey
        val needRefreshHosts = ArrayList<String>()
        for (infoMap in dnsRespInfo.refreshList) {
            if (infoMap == null || infoMap.isEmpty()) {
                continue
            }
            val host = infoMap["dm"] ?: continue
            // "ut" is read as seconds and turned into milliseconds, so "1700" becomes 1700000. A
            // missing or unparsable value gives 0, and that host is skipped.
            val expireTime = (infoMap["ut"] ?: "0").toLongOrNull()?.times(1000) ?: 0L
            if (expireTime == 0L) {
                continue
            }
            val resultTB = DataCacheMgr.INSTANCE.getHttpDNSFromMemCache(networkInfo, host)
            // A host with no cached entry gets Long.MAX_VALUE, so it is never queued here.
            val updateTime = resultTB?.updateTime ?: Long.MAX_VALUE
            if (updateTime < expireTime) {
                needRefreshHosts.add(host)
            }
        }
        if (needRefreshHosts.isEmpty()) {
            return
        }
        // The task name joins the network key and the hosts with "|", for example
        // Refresh-key-a.com|b.com.
        val taskName = "Refresh-" + networkInfo + "-" + needRefreshHosts.joinToString("|")
        val refreshTask = GslbTask(taskName)
        refreshTask.setCallback(RefreshCallback(needRefreshHosts))
        ThreadManager.instance().execute(refreshTask)
    }

    private class RefreshCallback(val expiredDomains: ArrayList<String>) : GslbTask.TaskCallback {
        /**
         * Reports every queued domain, whatever host is passed in.
         */
        override fun onComplete(host: String) {
            GslbStatsReporter.instance()
                .reportRefresh(expiredDomains.toTypedArray(), "")
        }
    }
}
