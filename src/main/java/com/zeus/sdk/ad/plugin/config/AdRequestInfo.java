/*
 * Mutable holder pairing an AdChannel with a label string and a boolean flag. Fields stay null or
 * false until their setters run, and nothing here validates or copies what is stored.
 */
package com.zeus.sdk.ad.plugin.config;

import com.zeus.sdk.ad.base.AdChannel;

public class AdRequestInfo {

    private AdChannel channel;

    private String label;

    private boolean flag;

    public AdChannel getChannel() {
        return channel;
    }

    public void setChannel(AdChannel channel) {
        this.channel = channel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFlag() {
        return flag;
    }
}
