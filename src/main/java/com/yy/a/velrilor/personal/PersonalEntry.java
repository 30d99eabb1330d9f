/*
 * Entry for the personal component: coCreateInstance ignores its handler argument and returns a
 * new PersonalService on each call.
 */
package com.yy.a.velrilor.personal;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class PersonalEntry implements ComponentTag {
    public static Component coCreateInstance(Component handler) {
        return new PersonalService();
    }
}
