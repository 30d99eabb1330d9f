/*
 * Keeps a list of items and a table of observer lists keyed by any group object, and renders them
 * as text. Nested marker types stand for callbacks and observers and declare no members.
 */
package com.yy.yylivekit.observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items live in a plain ArrayList and groups in a HashMap, with no synchronization.
 */
public class ObservableList<ValueType> {
    private final List<ValueType> items = new ArrayList<>();
    private final HashMap<Object, ArrayList<Observer2<ValueType>>> groups = new HashMap<>();


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(ObservableList[");
        sb.append(groups.size());
        sb.append("]");

        if (items.size() == 0) {
            sb.append(" <empty> ");
        } else if (items.size() > 1) {
            sb.append("\n");
        }
        for (ValueType item : items) {
            sb.append(item);
            sb.append("\n");
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * Marker interface with no methods; the EmptyCallback classes below implement it in raw form.
     */
    interface Callback<InnerValue> {
    }

    /**
     * Empty base type for the observers stored in groups.
     */
    public static abstract class Observer2<InnerValue> {
    }

    static class EmptyCallback1 implements ObservableList.Callback {
    }

    static class EmptyCallback2 implements ObservableList.Callback {

    }

    static class EmptyCallback3 implements ObservableList.Callback {

    }

    static class EmptyCallback4 implements ObservableList.Callback {

    }

    static class EmptyCallback5 implements ObservableList.Callback {

    }

    static class EmptyCallback6 implements ObservableList.Callback {


    }
}
