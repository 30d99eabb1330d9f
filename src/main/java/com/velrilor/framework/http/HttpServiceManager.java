/*
 * Implements the HTTP service entry point by passing the host string to the static
 * HttpClient.initHost factory and returning its client.
 */
package com.velrilor.framework.http;

/**
 * 管理Http请求的生成
 */
public class HttpServiceManager implements IHttpService {

    @Override
    public IHttpClient initHost(String host) {
        return HttpClient.initHost(host);
    }
}
