/*
 * Declares an empty class with no fields or methods.
 */
package com.im.outlet.utils;

public class Placeholder {

}
