package com.bratevik.outlet;

/**
 * Another name of OutletData: ProtoParams.SendOptions is OutletData.SendOptions.
 */
public class ProtoParams extends OutletData {
}
