/*
 * Holder class whose only member is the empty nested type GuessWordPlaceholder.
 */
package com.yy.a.velrilor.basesdk.pk.guess;

public class GuessWordHolder {
    public static class GuessWordPlaceholder {}
}
