package com.im.protobase;

/**
 * Marker interface implemented by {@link Marshallable}.
 */
public interface MarshalSpec {

}
