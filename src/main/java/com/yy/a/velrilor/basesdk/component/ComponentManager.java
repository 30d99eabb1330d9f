/*
 * Resolves components by type in two ways. createService hands out the object from the first
 * provider in the components list that is an instance of the requested class. findService returns
 * the manager itself, cast to the requested type, when that class was registered through
 * registerComponentClass. Subclasses fill the protected components list. The parent passed to the
 * constructor goes into an inherited field.
 */
package com.yy.a.velrilor.basesdk.component;

import com.yy.a.velrilor.basesdk.locator.AbstractServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager extends AbstractServiceLocator {
    private List<Class<?>> componentClasses = new ArrayList<>();
    protected List<ComponentProvider> components = new ArrayList<>();

    public ComponentManager(Component parent) {
        this.parent = parent;
    }

    public ComponentManager() {
        this(null);
    }

    public <T extends Component> void registerComponentClass(Class<T> cls) {
        componentClasses.add(cls);
    }

    @Override
    public <T extends Component> T createService(Class<T> cls) {
        ComponentProvider cp = findComponentInstance(cls);
        if (cp != null)
            return cp.provide(cls);
        return null;
    }

    @Override
    public <T extends Component> T findService(Class<T> cls) {
        boolean ret = false;
        for(Class<?> c : componentClasses){
            if(c == cls){
                ret = true;
                break;
            }
        }
        // The match is by identity, so a subclass or superclass of a registered class gets null.
        return ret ? (T)this : null;
    }

    private ComponentProvider findComponentInstance(Class cls) {
        for (ComponentProvider cp : components) {
            if (cls.isInstance(cp)) {
                return cp;
            }
        }

        return null;
    }
}
