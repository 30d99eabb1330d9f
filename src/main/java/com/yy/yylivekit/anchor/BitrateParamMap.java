/*
 * Builds a HashMap of three rate values under fixed integer keys, filled once in the constructor,
 * and keeps the values and the owning Publisher as final fields; later puts change only the map.
 */
package com.yy.yylivekit.anchor;

import java.util.HashMap;

class BitrateParamMap extends HashMap<Integer, Integer> {

        final Publisher owner;
        final int curRate;
        final int maxRate;
        final int videoBitRate;

        BitrateParamMap(Publisher owner, int curRate, int maxRate, int videoBitRate) {
            this.owner = owner;
            this.curRate = curRate;
            this.maxRate = maxRate;
            this.videoBitRate = videoBitRate;
            put(312, curRate);
            put(311, maxRate);
            put(313, videoBitRate);
        }
    }
