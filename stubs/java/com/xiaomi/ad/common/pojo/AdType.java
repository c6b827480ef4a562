// Stand-in for Xiaomi's ad SDK (MiMo): the ad kinds a worker of AdWorkerFactory serves.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER, AD_INTERSTITIAL, AD_STANDARD_NEWSFEED, AD_STIMULATE_DOWNLOAD, AD_SPLASH, AD_PLASTER_VIDEO
}
