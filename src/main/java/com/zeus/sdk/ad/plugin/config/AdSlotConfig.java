/*
 * Mutable value object for one ad slot: an AdChannel, a tag, an enabled switch and an integer
 * index. Each field keeps its Java default (null, false or 0) until its setter runs, and setters
 * store arguments as given without checks.
 */
package com.zeus.sdk.ad.plugin.config;

import com.zeus.sdk.ad.base.AdChannel;

public class AdSlotConfig {

    private AdChannel channel;
    private String tag;
    private boolean enabled;
    /**
     * Defaults to 0, so a slot whose index was never set reads the same as one explicitly set to
     * 0.
     */
    private int index;

    public AdChannel getChannel() {
        return this.channel;
    }

    public void setIndex(int p_index) {
        this.index = p_index;
    }

    public void setChannel(AdChannel p_channel) {
        this.channel = p_channel;
    }

    public void setTag(String p_tag) {
        this.tag = p_tag;
    }

    public void setEnabled(boolean p_enabled) {
        this.enabled = p_enabled;
    }

    public int getIndex() {
        return this.index;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
