/*
 * Holds an empty nested Listener interface with no declared methods.
 */
package com.yy.a.velrilor.login.popup;

public class LoginCallbacks {

    public interface Listener {
    }
}
