package com.yy.yylivekit.observable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map plus observer groups keyed by any object; exposes no public methods.
 */
public class ObservableMap<KeyType, ValueType> {
    private HashMap<KeyType, ValueType> map = new HashMap<>();
    private HashMap<Object, ArrayList<Observer2<KeyType, ValueType>>> groups = new HashMap<>();

    interface Callback<InnerKey, InnerValue> {
    }

    public static abstract class Observer2<InnerKey, InnerValue> {
    }

}
