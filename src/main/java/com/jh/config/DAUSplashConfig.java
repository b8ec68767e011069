package com.jh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {
    /** 0 the cold splash at launch, 1 the hot splash on return to the app. */
    public int hotsplash;
}
