package com.bratevik.db;

/**
 * The tables the native side keeps, by id.
 */
public class ProtoTable {
    public enum TABLE_ID {
        E_TBL_LOGINUINFO
    }
}
