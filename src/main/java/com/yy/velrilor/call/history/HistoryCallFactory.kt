/*
 * Offers one factory method that wraps a given Component in a new HistoryCallPresenter.
 */
package com.yy.velrilor.call.history

import com.yy.a.velrilor.basesdk.component.Component
import com.yy.a.velrilor.basesdk.component.ComponentTag

class HistoryCallFactory(): ComponentTag {

    companion object Factory {
        fun create(iUnknown: Component): Component {
            return HistoryCallPresenter(iUnknown)
        }
    }

}
