/*
 * Marker interface with no members, implemented by NullBuddyRepository.
 */
package com.yy.a.velrilor.im.user.repository;

public interface Repository {
}
