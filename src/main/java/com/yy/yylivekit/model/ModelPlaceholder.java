/*
 * Empty public class with no fields or methods, only the default constructor.
 */
package com.yy.yylivekit.model;

public class ModelPlaceholder {
}
