/*
 * Declares an empty public class with no fields or methods.
 */
package com.yy.a.velrilor.im.db;

public class DbPlaceholder {

}
