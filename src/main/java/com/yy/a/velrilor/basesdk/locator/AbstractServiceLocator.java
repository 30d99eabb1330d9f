/*
 * Resolves components by class through getComponent. If a parent is set, that parent handles the
 * whole lookup. Otherwise findService is tried first and createService runs only when it returns
 * null.
 */
package com.yy.a.velrilor.basesdk.locator;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;

/**
 * 服务提供者的抽象实现.
 */
public abstract class AbstractServiceLocator extends ServiceLocatorBase implements ComponentProvider {
	
	@Override
	public <T extends Component> T getComponent(Class<T> configClass) {
		// With a parent present, its result, even null, is returned as is, and this locator's own
		// find and create steps are skipped.
		if(parent != null){
			return parent.getComponent(configClass);
		}
		// provide only forwards to findService, so a subclass that overrides provide changes this
		// step too.
		T component = provide(configClass);
		if (component == null) {
			return createService(configClass);
		}
		return component;
	}

	@Override
	public <T extends Component> T provide(Class<T> configClass) {
		return findService(configClass);
	}

	public abstract <T extends Component> T findService(Class<T> configClass) ;

	public abstract <T extends Component> T createService(Class<T> configClass);

}
