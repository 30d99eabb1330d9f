/*
 * Mutable holder for the context, uid and user name that IMServiceImpl fills during connect and
 * login.
 */
package com.yy.a.velrilor.im;

import android.content.Context;

public class LoginInfo {

    public Context context;

    public long uid;

    public String userName;
}
