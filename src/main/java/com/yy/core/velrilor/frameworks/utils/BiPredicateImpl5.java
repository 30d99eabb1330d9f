/*
 * An empty final subclass of CollectionUtils.BiPredicate that adds no members.
 */
package com.yy.core.velrilor.frameworks.utils;

final class BiPredicateImpl5<A> extends CollectionUtils.BiPredicate<A> {
}
