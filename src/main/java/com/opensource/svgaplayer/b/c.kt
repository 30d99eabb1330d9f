/*
 * Holds four doubles, of which only the last two are publicly readable.
 */
package com.opensource.svgaplayer.b

class c(private val a: Double, private val b: Double, val c: Double, val d: Double)
