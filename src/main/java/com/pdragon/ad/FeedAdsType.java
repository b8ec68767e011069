package com.pdragon.ad;

/**
 * How a native ad's content is laid out: DATA_VIEW holds only a parent view with its media, and
 * DATA_VIEW_ADMOB holds every asset view of an AdMob native ad.
 */
public class FeedAdsType {
    public static final int DATA_VIEW = 1;
    public static final int DATA_VIEW_ADMOB = 2;
}
