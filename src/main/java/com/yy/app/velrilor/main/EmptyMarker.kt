/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.yy.app.velrilor.main

class EmptyMarker {
}
