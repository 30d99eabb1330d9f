/*
 * Keeps a process-wide foreground flag and tells registered listeners when it flips. The class is
 * static-only, and each listener hears onForeground or onBackground once per real change of the
 * flag.
 */
package com.yy.a.velrilor.app;

import java.util.ArrayList;
import java.util.List;

public class AppVisibility {

    private static boolean foreground = false;
    private static List<VisibilityListener> listeners = new ArrayList<>();

    public static void setForeground(boolean v) {
        // Repeated calls with the same value return here, so listeners see only transitions.
        if (foreground == v) {
            return;
        }

        if (listeners != null) {
            if (v)
                for (VisibilityListener listener : listeners) {
                    listener.onForeground();
                }
            else
                for (VisibilityListener listener : listeners) {
                    listener.onBackground();
                }
        }

        foreground = v;
    }

    public interface VisibilityListener {
        void onForeground();

        void onBackground();
    }

    public static void addListener(VisibilityListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    private AppVisibility() {
        // Blocks instantiation, even through reflection.
        throw new IllegalStateException("don't invoke");
    }

    public static void removeListener(VisibilityListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
