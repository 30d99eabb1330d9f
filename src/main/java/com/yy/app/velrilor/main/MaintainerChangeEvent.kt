package com.yy.app.velrilor.main

import com.yy.app.velrilor.basesdk.event.BaseParam

/**
 * Posted after the user agrees to the maintainer change notice; open notice dialogs close on it.
 */
class MaintainerChangeEvent : BaseParam()
