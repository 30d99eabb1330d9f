package com.bratevik.base;

/**
 * What the native signal layer calls back into Java for: events, and the caches and network facts
 * it keeps on the Java side.
 */
public interface ProtoApi {
    void onEvent(int modId, int type, byte[] data);

    byte[] getAntiRes(byte[] req, int index);

    void cacheLbsIp(int appKey, byte[] data);

    byte[] getLbsIp(int appKey);

    void cacheDynDefLbs(byte[] data);

    byte[] getDynDefLbs();

    void cacheCliConfig(byte[] data);

    byte[] getCliConfig();

    int getISPType();

    void updateNetInfo();
}
