package com.yy.actmidwareui.javascript.api;

/**
 * Base of a bridge method; a method that holds resources overrides destroy.
 */
public abstract class BaseApiModule implements Module.Method2 {

    @Override
    public void destroy() {
    }
}
