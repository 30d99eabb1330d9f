package com.bratevik.outlet;

/**
 * Another name of SessionEvents, the channel session's events: SessEvent.X is SessionEvents.X.
 */
public class SessEvent extends SessionEvents {
}
