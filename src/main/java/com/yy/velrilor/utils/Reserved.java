/*
 * Declares an empty class with no fields or methods.
 */
package com.yy.velrilor.utils;

public class Reserved {

}
