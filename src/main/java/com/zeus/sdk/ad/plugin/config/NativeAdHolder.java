/*
 * Bundles what a native ad display needs into one object: the AdChannel, the ViewGroup the ad is
 * placed into, the INativeAdListener to notify, a scene string and a reward flag. Setters store
 * the references as given, so the holder keeps the container view and listener reachable for as
 * long as the holder itself is referenced. Unset fields read as null or false.
 */
package com.zeus.sdk.ad.plugin.config;

import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.INativeAdListener;

public class NativeAdHolder {

    private AdChannel channel;

    private ViewGroup container;

    private INativeAdListener listener;

    private String scene;

    private boolean reward;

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

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public String getScene() {
        return scene;
    }

    public boolean isReward() {
        return reward;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public INativeAdListener getListener() {
        return listener;
    }

}
