// Stand-in for the wheel picker library's list adapter (contrarywind wheel view), which no package
// registry serves. It reads the caller's list itself, so changes to that list show on the next
// draw.
package com.yy.a.velrilor.widget.contrarywind.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }
}
