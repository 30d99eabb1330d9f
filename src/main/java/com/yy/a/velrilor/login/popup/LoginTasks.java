/*
 * Declares an abstract inner Task that adds nothing to Runnable.
 */
package com.yy.a.velrilor.login.popup;

public class LoginTasks {

    public abstract class Task implements Runnable {
    }
}
