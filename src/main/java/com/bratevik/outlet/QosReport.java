/*
 * Interface with no methods; IProtoMgr.getQosReport returns an implementation of it.
 */
package com.bratevik.outlet;

public interface QosReport {
}
