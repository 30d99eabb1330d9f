package com.bratevik.outlet;

/**
 * Another name of OutletData: ProtoOptions.SendOptions is OutletData.SendOptions.
 */
public class ProtoOptions extends OutletData {
}
