/*
 * Declares an empty final class with no constants or members.
 */
package com.yy.a.velrilor.personal;

public final class PersonalConstants {
}
