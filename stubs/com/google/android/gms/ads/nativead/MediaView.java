// Stand-in for the Google Mobile Ads SDK (ad service): shows a native ad's main image.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent content) {
        removeAllViews();
        if (content != null && content.mainImage != null) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(content.mainImage);
            addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
