package com.bratevik.outlet;

/**
 * Another name of OutletData: SdkConfig.SendOptions is OutletData.SendOptions.
 */
public class SdkConfig extends OutletData {
}
