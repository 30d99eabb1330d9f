// Stand-in for the sign-in SDK's operation kinds (com.yy.udbauth.ui.tools.OpreateType).
package com.yy.udbauth.ui.tools;

public enum OpreateType {
    PWD_LOGIN
}
