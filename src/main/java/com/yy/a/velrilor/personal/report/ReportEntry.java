/*
 * Factory entry that creates a ReportComponent as a child of the given component; @Keep shields
 * the class from shrinking and renaming.
 */
package com.yy.a.velrilor.personal.report;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

@Keep
public class ReportEntry implements ComponentTag {
    public static Component coCreateInstance(Component component) {
        return new ReportComponent(component);
    }
}
