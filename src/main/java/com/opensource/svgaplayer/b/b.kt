/*
 * Holds two integers that start at zero and can only be read from outside, since both setters are
 * private.
 */
package com.opensource.svgaplayer.b

class b {
    var a: Int = 0
        private set
    var b: Int = 0
        private set
}
