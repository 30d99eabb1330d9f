package com.bratevik.outlet;

/**
 * Another name of ProtoEvents, the login module's events: LoginEvent.X is ProtoEvents.X.
 */
public class LoginEvent extends ProtoEvents {
}
