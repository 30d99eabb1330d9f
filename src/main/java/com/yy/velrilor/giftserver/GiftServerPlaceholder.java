package com.yy.velrilor.giftserver;

/**
 * Declares an empty final class with no members.
 */
public final class GiftServerPlaceholder {
}
