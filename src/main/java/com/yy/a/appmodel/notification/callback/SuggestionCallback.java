/*
 * Callback interface that reports one boolean result through a single method.
 */
package com.yy.a.appmodel.notification.callback;

public interface SuggestionCallback {
    void onSuggestionCallback(boolean result);
}
