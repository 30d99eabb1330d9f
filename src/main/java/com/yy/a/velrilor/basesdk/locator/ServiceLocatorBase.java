package com.yy.a.velrilor.basesdk.locator;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * 服务提供者，用于定位服务的的实例.
 */
public abstract class ServiceLocatorBase implements Component{

	/**
	 * 父级服务提供者，如果存在，则优先从父级提供组件.
	 */
	protected Component parent;
	
}
