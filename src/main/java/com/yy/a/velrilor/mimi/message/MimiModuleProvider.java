/*
 * Public factory that lets code outside this package create the package-private MimiModule under a
 * given parent component.
 */
package com.yy.a.velrilor.mimi.message;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

public class MimiModuleProvider implements ComponentTag
{
    public static Component createModule(Component parent)
    {
        return new MimiModule(parent);
    }
}
