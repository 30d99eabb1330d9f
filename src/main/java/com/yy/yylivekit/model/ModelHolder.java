/*
 * An empty public class, creatable through its implicit no-argument constructor.
 */
package com.yy.yylivekit.model;

public class ModelHolder {

}
