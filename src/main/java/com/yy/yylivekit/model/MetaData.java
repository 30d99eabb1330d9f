package com.yy.yylivekit.model;

import java.util.HashMap;

/**
 * A stream's metadata: numeric keys to values.
 */
public class MetaData extends HashMap<Short, Integer> {
}
