// Stand-in for the Google Mobile Ads SDK (ad service): what the full-screen ads share: loading from the inventory and showing over an activity.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Function;

public abstract class FullScreenAd {
    private final AdInventory.Creative creative;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown;
    private FrameLayout root;

    protected FullScreenAd(AdInventory.Creative creative) {
        this.creative = creative;
        this.responseInfo = new ResponseInfo(creative.adapterClassName);
    }

    /** Looks the id up on the main thread and hands the callback a new ad, or LoadAdError 3 (no fill). */
    protected static <T extends FullScreenAd> void loadFromInventory(String adUnitId, AdLoadCallback<T> callback,
                                                                    Function<AdInventory.Creative, T> factory) {
        AdInventory.postLoad(adUnitId, () -> {
            AdInventory.Creative creative = AdInventory.find(adUnitId);
            if (creative == null) {
                callback.onAdFailedToLoad(AdInventory.noFill());
            } else {
                callback.onAdLoaded(factory.apply(creative));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Puts the ad over the activity's content; an ad already shown, or a finishing activity, fails
     * the show. A rewarded ad passes its reward listener, which is
     * granted once the ad has stayed shown for the creative's rewardDelayMs.
     */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown || activity.isFinishing()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1,
                        shown ? "The ad has already been shown." : "The activity is finishing.", AdInventory.DOMAIN));
            }
            return;
        }
        shown = true;
        // The ad is added as a view over the activity's android.R.id.content, unlike the SDK,
        // which shows full-screen ads in an activity of its own.
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setClickable(true);
        TextView adArea = new TextView(activity);
        adArea.setText(creative.body == null ? creative.headline : creative.headline + "\n" + creative.body);
        adArea.setTextColor(Color.WHITE);
        adArea.setGravity(Gravity.CENTER);
        adArea.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAdClicked();
            }
        });
        view.addView(adArea, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable grant = () -> {
            if (root == view) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return creative.rewardType;
                    }

                    @Override
                    public int getAmount() {
                        return creative.rewardAmount;
                    }
                });
            }
        };
        close.setOnClickListener(v -> {
            if (root != view) {
                return;
            }
            handler.removeCallbacks(grant);
            content.removeView(view);
            root = null;
            if (AdInventory.showing() == view) {
                AdInventory.setShowing(null, null, null);
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });

        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root = view;
        AdInventory.setShowing(view, adArea, close);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(creative.adValue());
        }
        if (rewardListener != null) {
            // The reward comes from a timer set by the creative's rewardDelayMs (granted at once
            // when it is 0 or less), and only while this view is still shown, unlike the SDK,
            // where the ad's own content decides when the reward is earned.
            if (creative.rewardDelayMs <= 0) {
                grant.run();
            } else {
                handler.postDelayed(grant, creative.rewardDelayMs);
            }
        }
    }
}
