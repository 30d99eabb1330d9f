package com.yy.yylivekit.audience;

/**
 * Empty SeatItem subclass that adds no fields or behaviour.
 */
class MultiMediaViewProxy$2 extends MultiMediaViewProxy.SeatItem {}
