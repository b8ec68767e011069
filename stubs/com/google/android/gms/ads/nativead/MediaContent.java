// Stand-in for the Google Mobile Ads SDK (ad service): a native ad's main media (its first image, and whether it has video).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class MediaContent {
    final Drawable mainImage;
    private final boolean hasVideo;

    MediaContent(Drawable mainImage, boolean hasVideo) {
        this.mainImage = mainImage;
        this.hasVideo = hasVideo;
    }

    public boolean hasVideoContent() {
        return hasVideo;
    }
}
