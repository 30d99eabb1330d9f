/*
 * Field-less type with no state; GuessWordStateHolder carries an instance of it.
 */
package com.yy.a.velrilor.basesdk.pk.guess.state;

public class GuessWordEmpty {}
