/*
 * Another empty public class, with no fields, methods or constructors declared.
 */
package com.im.outlet.imchat;

public class ChatPlaceholderAlt {
}
