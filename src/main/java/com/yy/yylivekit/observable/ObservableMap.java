package com.yy.yylivekit.observable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds a key-value HashMap and a table of observer lists keyed by any group object. Nested marker
 * types name the callbacks and observers and declare no members.
 */
public class ObservableMap<KeyType, ValueType> {
    private HashMap<KeyType, ValueType> map = new HashMap<>();
    /**
     * Group object to the observers registered under it.
     */
    private HashMap<Object, ArrayList<Observer2<KeyType, ValueType>>> groups = new HashMap<>();

    interface Callback<InnerKey, InnerValue> {
    }

    public static abstract class Observer2<InnerKey, InnerValue> {
    }

    static class EmptyCallback1 implements ObservableMap.Callback {


    }

    static class EmptyCallback2 implements ObservableMap.Callback {

    }

    static class EmptyCallback3 implements ObservableMap.Callback {


    }

    static class EmptyCallback4 implements ObservableMap.Callback {

    }
}
