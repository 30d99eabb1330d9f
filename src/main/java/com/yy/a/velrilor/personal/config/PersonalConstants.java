/*
 * Declares an empty final class with no constants or other members.
 */
package com.yy.a.velrilor.personal.config;

public final class PersonalConstants {
}
