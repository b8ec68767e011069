package com.pdragon.ad;

public class AdsManagerTemplateBase {
    /**
     * True when the ads settings turn the cold splash off (NoSplash).
     */
    public static boolean isNoSplash() {
        return AdsContantReader.getAdsContantValueBool("NoSplash", false);
    }
}
