package com.yy.a.appmodel;

import com.yy.appmodel.AppLoginManager;

/** The older screens' login model of this version: the app's signed-in user (see AppLoginManager). */
public class LoginModel extends AppLoginManager {
}
