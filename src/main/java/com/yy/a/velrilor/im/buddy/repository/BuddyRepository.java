/*
 * Empty interface with no methods; StubBuddyRepository implements it.
 */
package com.yy.a.velrilor.im.buddy.repository;

public interface BuddyRepository {

}
