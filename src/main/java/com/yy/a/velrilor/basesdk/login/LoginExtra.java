/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.yy.a.velrilor.basesdk.login;

public class LoginExtra {
}
