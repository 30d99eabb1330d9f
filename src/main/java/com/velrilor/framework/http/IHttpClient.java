/*
 * Declares a client whose create method returns an instance typed by the class it is given.
 */
package com.velrilor.framework.http;

public interface IHttpClient {
	public <T> T create(Class<T> cls);
}
