/*
 * Declares a framework service, extending FrameworkBase, that yields an IHttpClient for a given
 * host.
 */
package com.velrilor.framework.http;

import com.velrilor.framework.FrameworkBase;

public interface IHttpService extends FrameworkBase {
	public IHttpClient initHost(String host);
}
