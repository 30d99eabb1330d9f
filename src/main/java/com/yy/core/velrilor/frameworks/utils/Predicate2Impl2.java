/*
 * Empty final subclass of CollectionUtils.Predicate2, visible only in this package, inheriting
 * everything unchanged.
 */
package com.yy.core.velrilor.frameworks.utils;

final class Predicate2Impl2<A> extends CollectionUtils.Predicate2<A> {
}
