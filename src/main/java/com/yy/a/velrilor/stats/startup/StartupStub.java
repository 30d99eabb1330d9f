/*
 * Construction calls a private init method whose body is empty.
 */
package com.yy.a.velrilor.stats.startup;

public class StartupStub {

    public StartupStub() {
        init();
    }

    private void init() {
    }
}
