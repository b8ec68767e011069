package com.pdragon.ad;

import com.pdragon.common.ContantReader;

/**
 * The ads settings, as ContantReader reads them.
 */
public class AdsContantReader {
    public static boolean getAdsContantValueBool(String key, boolean defValue) {
        return ContantReader.getAdsContantValueBool(key, defValue);
    }
}
