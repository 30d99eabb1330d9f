/*
 * Pairs a component's config with the dex file it is loaded from and whether it is attached to the
 * host after loading.
 */
package com.yy.a.velrilor.commgr.loader;

public class LoaderComponentInfo {
    public String dexPath ;
    public boolean enabled = false;
    /**
     * Package-private; ComponentLoader in the same package reads it directly.
     */
    com.yy.a.velrilor.basesdk.component.ComponentInfo config ;

    public LoaderComponentInfo(com.yy.a.velrilor.basesdk.component.ComponentInfo config, boolean enabled) {
        this.config = config;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // With no dex path this prints "LoaderComponentInfo[path:+ null," followed by the config
        // and "]".
        stringBuilder.append("LoaderComponentInfo").append("[").append("path:+ ").append(dexPath).append(",").append(config)
                .append("]");
        return  stringBuilder.toString();
    }
}
