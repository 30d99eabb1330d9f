/*
 * Marker interface with no methods; EmptyGroupRepository implements it.
 */
package com.yy.a.velrilor.im.group.repository;

public interface GroupDataSource {
}
