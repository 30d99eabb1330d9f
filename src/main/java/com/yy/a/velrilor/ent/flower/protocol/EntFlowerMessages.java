/*
 * Holds two empty, final nested classes that have no members.
 */
package com.yy.a.velrilor.ent.flower.protocol;

public class EntFlowerMessages {

    public static final class RequestMarker {

    }

    public static final class ResponseMarker {

    }
}
