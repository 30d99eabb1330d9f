/*
 * Holds a list of SplashSkipConfig entries.
 */
package com.yy.a.velrilor.basesdk.config.bean;

import java.util.List;

public class SplashSkipConfigList {
    public List<SplashSkipConfig> splashSkipConfigs;
}
