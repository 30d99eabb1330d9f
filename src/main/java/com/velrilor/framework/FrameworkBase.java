package com.velrilor.framework;

/**
 * The common type of the framework's services (IHttpService and the others that a service factory hands out).
 */
public interface FrameworkBase {
}
