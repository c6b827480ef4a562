package com.zeus.sdk.ad.plugin.config;

import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.INativeAdListener;

public class NativeAdHolder {

    private AdChannel channel;

    private ViewGroup container;

    private INativeAdListener listener;

    private String label;

    private boolean flag;

    public AdChannel getChannel() {
        return channel;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setChannel(AdChannel channel) {
        this.channel = channel;
    }

    public void setListener(INativeAdListener listener) {
        this.listener = listener;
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

    public ViewGroup getContainer() {
        return container;
    }

    public INativeAdListener getListener() {
        return listener;
    }

}
