/*
 * Reads a table of integer plugin types to class names from ares_plugin_config.xml and
 * instantiates those classes by reflection on request. loadConfig must run before createPlugin, or
 * every type is unknown and createPlugin returns null, which makes the managers use their default
 * implementations. createPlugin first tries a constructor taking an Activity, passing AresSDK's
 * current context, then a no-argument constructor. It returns null whenever the type is unknown,
 * the class is missing or both constructors fail.
 */
package com.zeus.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginLoader {
    private static final String TAG = PluginLoader.class.getName();

    private static PluginLoader instance;

    /**
     * Filled only by loadConfig; a type that appears twice in the config keeps the class name from
     * its last entry.
     */
    private Map<Integer, String> plugins = new HashMap<>();

    private PluginLoader() {
    }

    public static PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    private boolean hasPlugin(int pluginType) {
        return plugins.containsKey(pluginType);
    }

    private String getPluginName(int pluginType) {
        return plugins.containsKey(pluginType) ? plugins.get(pluginType) : null;
    }

    /**
     * The result is untyped; each caller casts it to the interface it expects, so a configured
     * class must implement that interface for the cast to succeed.
     */
    public Object createPlugin(int pluginType) {
        Object plugin = null;

        Class<?> clsModule;

        try {
            // An unknown type is logged as a warning and returns null without any reflection.
            if (hasPlugin(pluginType)) {
                clsModule = Class.forName(getPluginName(pluginType));
            } else {
                LogUtils.w(TAG, "The config of the AresSDK is not support plugin type:"
                        + pluginType);
                return plugin;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "Exception:", e);
            return plugin;
        }

        try {
            // Only a declared constructor with exactly an Activity parameter matches; if AresSDK's
            // context is not an Activity, newInstance throws and the no-argument fallback below
            // runs.
            Constructor<?> constructor = clsModule.getDeclaredConstructor(Activity.class);
            plugin = constructor.newInstance(AresSDK.getInstance().getContext());
        } catch (Exception e) {
            // fall back to the no-argument constructor
            try {
                Constructor<?> constructor = clsModule.getDeclaredConstructor();
                plugin = constructor.newInstance();
            } catch (Exception ex) {
                // Both failures are logged when neither constructor works, and plugin stays null.
                LogUtils.e(TAG, "Exception:", ex);
                LogUtils.e(TAG, "Exception:", e);
            }
        }

        return plugin;
    }

    /**
     * Parses ares_plugin_config.xml and records the supported plugin types.
     *
     * @param context
     */
    public void loadConfig(Context context) {
        // A null result means the file could not be read; the table then stays empty and every
        // later createPlugin call returns null.
        String content = SdkConfig.readConfigFile(context, "ares_plugin_config.xml");
        if (content == null) {
            LogUtils.e(TAG, "load plugin_config.xml failed.");
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        int type;
        try {
            parser.setInput(new StringReader(content));
            type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("plugin".equals(tagName)) {
                            // Attributes are read by position, not by name: the first attribute of
                            // each plugin tag is the class name and the second is the numeric
                            // type.
                            String name = parser.getAttributeValue(0);
                            int pluginType = Integer.parseInt(parser.getAttributeValue(1));
                            plugins.put(pluginType, name);
                            LogUtils.d(TAG, "Current Supported Plugin: " + pluginType + "; name:" + name);
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse or read error ends the loop, but entries recorded before the error stay in
            // the table.
            LogUtils.e(TAG, "Exception:Plugin Config File Not Found.");
        }
    }

    /**
     * Returns the table itself rather than a copy, so changes made through it affect later
     * createPlugin lookups.
     */
    public Map<Integer, String> getPlugins() {
        return plugins;
    }

}
