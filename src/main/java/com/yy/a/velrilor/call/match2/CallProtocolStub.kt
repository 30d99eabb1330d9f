package com.yy.a.velrilor.call.match2

import com.yy.a.velrilor.basesdk.service.protocol.Decodable

/**
 * A Decodable that takes nothing from the content; the companion object is empty.
 */
internal class CallProtocolStub : Decodable {

    override fun decode(content: String?) {
    }

    companion object

}
