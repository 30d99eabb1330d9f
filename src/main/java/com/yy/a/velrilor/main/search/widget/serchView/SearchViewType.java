/*
 * Chooses the search view's layout: text input or number input.
 */
package com.yy.a.velrilor.main.search.widget.serchView;

public enum SearchViewType {
    TextInputAndFocusClear,
    NumInput
}
