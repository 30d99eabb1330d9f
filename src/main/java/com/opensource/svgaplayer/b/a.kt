/*
 * Holds three floats; the first two are publicly readable, the third is private.
 */
package com.opensource.svgaplayer.b

class a(val a: Float, val b: Float, private val c: Float)
