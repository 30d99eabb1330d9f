/*
 * ViewModel whose construction calls initData, an empty method, so it adds no state or behaviour.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.livetask.controller

import android.app.Application
import com.yy.a.velrilor.base.ActivityViewModel

class LiveTaskViewModel(app: Application) : ActivityViewModel(app) {

    init {
        initData()
    }


    fun initData(){

    }

}
