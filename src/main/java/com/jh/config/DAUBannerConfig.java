/*
 * Marks a banner zone, which parseConfig creates for adzType 0.
 */
package com.jh.config;

public class DAUBannerConfig extends DAUAdzBaseConfig {
}
