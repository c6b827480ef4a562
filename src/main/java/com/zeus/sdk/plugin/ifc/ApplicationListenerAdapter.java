/*
 * Base class with an empty onProxyCreate, so subclasses override only what they need.
 */
package com.zeus.sdk.plugin.ifc;

/**
 * 代理application，AresSDK.onAppCreate按配置ARES_APPLICATION_PROXY_NAME创建
 */
public class ApplicationListenerAdapter {
    public void onProxyCreate() {
    }
}
