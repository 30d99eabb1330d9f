package com.yy.appmodel.util;

import java.util.List;

/**
 * A list shown as a grid: rows of a given number of columns, the last row possibly short.
 */
public class ListUtil {

    /** The rows that the list fills, none for a null or empty list. */
    public static int rowCount(List<?> list, int columns) {
        return list == null ? 0 : (list.size() + columns - 1) / columns;
    }

    /** The item at a row and column, or null past the list's end (a short last row). */
    public static Object itemAt(List<?> list, int columns, int row, int column) {
        int index = row * columns + column;
        return list == null || index >= list.size() ? null : list.get(index);
    }

    public static int getRowCount(List<?> list, int columns) {
        return rowCount(list, columns);
    }

    public static Object getItem(List<?> list, int columns, int row, int column) {
        return itemAt(list, columns, row, column);
    }
}
