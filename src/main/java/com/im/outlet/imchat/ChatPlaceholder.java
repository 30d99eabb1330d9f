/*
 * An empty public class that declares no fields, methods or constructors.
 */
package com.im.outlet.imchat;

public class ChatPlaceholder {
}
