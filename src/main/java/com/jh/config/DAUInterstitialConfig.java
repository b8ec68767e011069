package com.jh.config;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
    /** 0 a normal interstitial, 3 a game-play one. */
    public int playinters;
}
