package com.yy.a.velrilor.call.match2

import com.yy.a.velrilor.basesdk.service.protocol.Decodable

/**
 * Implements Decodable with no members of its own; the companion object is empty.
 */
internal class CallProtocolStub : Decodable {

    companion object

}
