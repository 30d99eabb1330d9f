/*
 * Interface with no methods; EmoticonItem implements it as a type marker.
 */
package com.yy.a.velrilor.widget.emoticon;

public interface EmoticonSpec {
}
