/*
 * Builds a SpeechService for the given host and returns it as a plain Component.
 */
package com.yy.a.velrilor.im.speech;

import com.yy.a.velrilor.basesdk.component.Component;

public class SpeechFactory {

    public static Component create(Component host) {
        return new SpeechService(host);
    }
}
