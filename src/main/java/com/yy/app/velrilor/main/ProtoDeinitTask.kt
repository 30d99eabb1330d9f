/*
 * Singleton Runnable that calls deInit on the IProtoMgr instance when run.
 */
package com.yy.app.velrilor.main

import com.bratevik.outlet.IProtoMgr

private object ProtoDeinitTask : Runnable {
    override fun run() {
        IProtoMgr.instance().deInit()
    }
}
