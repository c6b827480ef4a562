/*
 * Thin read-only view over loaded Properties; getString returns null for any key that is not
 * present.
 */
package com.zeus.sdk.param;

import java.util.Properties;

/**
 * SDK配置参数（ares_developer_config.properties）
 */
public class SDKParams {
    private Properties props;

    public SDKParams(Properties props) {
        this.props = props;
    }

    public String getString(String key) {
        return props.getProperty(key);
    }
}
