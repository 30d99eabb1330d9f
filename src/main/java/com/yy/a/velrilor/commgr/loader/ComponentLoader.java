/*
 * Holds a fixed list of component descriptors and turns them into live components by reflection.
 * loadComponentsForMode walks the list in order. For each entry whose useMode matches, it picks a
 * class loader, loads the entry class and calls its static coCreateInstance. It attaches the
 * result to the host's id-1 listener if the entry is enabled, then hands the host to the
 * component's ComponentHandler. A failure in one entry is logged and does not stop the rest.
 */
package com.yy.a.velrilor.commgr.loader;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentInfo;
import com.yy.a.velrilor.basesdk.component.ComponentListener;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态加载模块
 */
public class ComponentLoader {
    /**
     * Serves both to look up the id-1 listener and as the argument passed to onHostAttached.
     */
    ComponentHost componentHost;

    /**
     * Filled once by the constructor; its order is the load order.
     */
    List<LoaderComponentInfo> components = new ArrayList<>();

    public ComponentLoader(ComponentHost componentHost) {
        this.componentHost = componentHost;
        registerComponents();
    }

    /**
     * Registers thirteen components, all with version 1, useMode 0, enabled true and no dexPath,
     * so each is loaded from the app's own class loader when mode 0 is requested.
     */
    private void registerComponents() {
        com.yy.a.velrilor.basesdk.component.ComponentInfo kernelService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        kernelService.alias = "KernelService";
        kernelService.name = "com.yyliveworld.kernel";
        // entry is the fully qualified class name given to loadClass. That class needs a public
        // static coCreateInstance(Component), or the load fails.
        kernelService.entry = "com.yy.a.velrilor.kernel.KernelEntry";
        // id is the attach key and the value passed to onHostAttached. With ComMgrImpl as host, an
        // entry reusing an id would replace the earlier component.
        kernelService.id = 2;
        kernelService.version = 1;
        kernelService.useMode = 0;
        // true makes loadComponent attach the component to the host; with false it would still be
        // created and given its host.
        components.add(new LoaderComponentInfo(kernelService, true));


        com.yy.a.velrilor.basesdk.component.ComponentInfo busService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        busService.alias = "BusService";
        busService.name = "com.yyliveworld.bus";
        busService.entry = "com.yy.a.velrilor.bus.BusEntry";
        busService.id = 3;
        busService.version = 1;
        busService.useMode = 0;
        components.add(new LoaderComponentInfo(busService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo giftService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        giftService.alias = "GiftServer";
        giftService.name = "com.yy.a.velrilor.giftsrv";
        giftService.entry = "com.yy.velrilor.giftserver.GiftServerEntry";
        giftService.id = 5;
        giftService.version = 1;
        giftService.useMode = 0;
        components.add(new LoaderComponentInfo(giftService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo payService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        payService.alias = "PayService";
        payService.name = "com.yy.a.velrilor.pay";
        payService.entry = "com.yy.a.velrilor.pay.PayEntry";
        payService.id = 104;
        payService.version = 1;
        payService.useMode = 0;
        components.add(new LoaderComponentInfo(payService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo pkService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        pkService.alias = "PkService";
        pkService.name = "com.yy.a.velrilor.pk";
        pkService.entry = "com.yy.velrilor.pk.PkEntry";
        pkService.id = 100;
        pkService.version = 1;
        pkService.useMode = 0;
        components.add(new LoaderComponentInfo(pkService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo personCenterService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        personCenterService.alias = "PersonCenterService";
        personCenterService.name = "com.yy.a.velrilor.personal";
        personCenterService.entry = "com.yy.a.velrilor.personal.PersonalEntry";
        personCenterService.id = 6;
        personCenterService.version = 1;
        personCenterService.useMode = 0;
        components.add(new LoaderComponentInfo(personCenterService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo configService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        configService.alias = "ApplicationConfigService";
        configService.name = "com.yy.a.velrilor.config";
        configService.entry = "com.yy.a.velrilor.config.ApplicationConfigEntry";
        configService.id = 7;
        configService.version = 1;
        configService.useMode = 0;
        components.add(new LoaderComponentInfo(configService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo pushService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        pushService.alias = "PushService";
        pushService.name = "com.yy.a.velrilor.push";
        pushService.entry = "com.yy.a.velrilor.push.PushEntry";
        pushService.id = 8;
        pushService.version = 1;
        pushService.useMode = 0;
        components.add(new LoaderComponentInfo(pushService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo entService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        entService.alias = "EntService";
        entService.name = "com.yy.a.velrilor.ent";
        entService.entry = "com.yy.a.velrilor.ent.EntEntry";
        entService.id = 101;
        entService.version = 1;
        entService.useMode = 0;
        components.add(new LoaderComponentInfo(entService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo imService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        imService.alias = "IMService";
        imService.name = "com.yy.a.velrilor.im";
        imService.entry = "com.yy.a.velrilor.im.IMEntry";
        imService.id = 102;
        imService.version = 1;
        imService.useMode = 0;
        components.add(new LoaderComponentInfo(imService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo miniService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        miniService.alias = "MiniService";
        miniService.name = "com.yy.a.velrilor.mimi";
        miniService.entry = "com.yy.velrilor.mimi.MimiEntry";
        miniService.id = 103;
        miniService.version = 1;
        miniService.useMode = 0;
        components.add(new LoaderComponentInfo(miniService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo callService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        callService.alias = "CallService";
        callService.name = "com.yy.a.velrilor.call";
        callService.entry = "com.yy.a.velrilor.call.CallServiceEntry";
        callService.id = 106;
        callService.version = 1;
        callService.useMode = 0;
        components.add(new LoaderComponentInfo(callService, true));

        com.yy.a.velrilor.basesdk.component.ComponentInfo mobileLiveService = new com.yy.a.velrilor.basesdk.component.ComponentInfo();
        mobileLiveService.alias = "MobileLiveService";
        mobileLiveService.name = "com.yy.a.velrilor.mobilelive";
        mobileLiveService.entry = "com.yy.a.velrilor.mobilelive.MobileLiveEntry";
        mobileLiveService.id = 105;
        mobileLiveService.version = 1;
        mobileLiveService.useMode = 0;
        components.add(new LoaderComponentInfo(mobileLiveService, true));
    }

    /** @param workMode 根据工作模式加载模块 */
    public void loadComponentsForMode(int workMode) {
        // The mode is checked before anything loads, so an unknown mode throws and loads nothing.
        // A valid mode that no entry uses also loads nothing.
        if (!ComponentInfo.UseModeValidator.isValidUseMode(workMode)) {
            throw new IllegalArgumentException("unknown work mode component");
        }
        // Entries load one at a time in list order, so the kernel component (id 2) is attached
        // before the bus component and the rest.
        for (LoaderComponentInfo c : components) {
            if (c.config.useMode == workMode) {
                loadComponent(c);
            }
        }
    }

    /**
     * Success returns early, whether or not the component has a ComponentHandler. A null entry, a
     * null config, a null component or any exception falls through to the final failure log.
     */
    private void loadComponent(LoaderComponentInfo componentInfo) {
        try {
            if (null != componentInfo && null != componentInfo.config) {
                ClassLoader classLoader = createClassLoader(componentInfo);
                Class componentClass = classLoader.loadClass(componentInfo.config.entry);
                if (null != componentClass) {
                    // Method和Constructor是同一个父类
                    Method createInstance = componentClass.getMethod("coCreateInstance", Component.class);

                    // The null receiver needs coCreateInstance to be static. The cast makes null
                    // the single argument instead of a null varargs array.
                    Component component = (Component) createInstance.invoke(null, (Component) null);

                    if (null != component) {
                        Logger.info("kernel.ComLoader", "load component success componentInfo=%s", componentInfo);
                        // Attaching comes before onHostAttached, so the component can already be
                        // found by its id through the host while it handles that callback.
                        if (componentInfo.enabled) {
                            getCommonComponent()
                                    .onComponentAttached(componentInfo.config.id, component);
                        }
                        ComponentHandler handler = component.getComponent(ComponentHandler.class);

                        // A component without a ComponentHandler stays attached but is never told
                        // its host.
                        if (null == handler) {
                            return;
                        }
                        handler.onHostAttached(componentHost, componentInfo.config.id);

                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Catches class-loading and reflection failures as well as exceptions thrown inside
            // coCreateInstance or onHostAttached. Execution then also reaches the failure log
            // below, so such an entry is logged twice.
            Logger.info(this, e);
            Logger.error("kernel.ComLoader", "load component exception componentInfo=%s,errMsg=%s", componentInfo, e.getMessage());
        }

        Logger.error("kernel.ComLoader", "load component false componentInfo=%s", componentInfo);
    }

    private ComponentListener getCommonComponent() {
        // With ComMgrImpl as host, id 1 is the host itself, registered in its constructor.
        return componentHost.getComponentById(1, ComponentListener.class);
    }

    private ClassLoader createClassLoader(LoaderComponentInfo componentInfo) {
        // An empty dexPath selects this class's own loader. Otherwise a DexClassLoader reads the
        // dex file with no native library path and asks the default loader first, so classes
        // already in the app take precedence.
        if (CollectionUtils.isEmpty(componentInfo.dexPath)) {
            return getDefaultClassLoader();
        } else {
            File dexPath = new File(componentInfo.dexPath);
            File dexOptDir = getDexOptDir();

            ClassLoader dexClassLoader = new DexClassLoader(
                    dexPath.getAbsolutePath(),
                    dexOptDir.getAbsolutePath(),
                    null,
                    getDefaultClassLoader());
            return dexClassLoader;
        }
    }

    private ClassLoader getDefaultClassLoader() {
        return getClass().getClassLoader();
    }

    private File getDexOptDir() {
        return null;
    }
}
