/*
 * Marks a video zone, which parseConfig creates for any adzType above 3.
 */
package com.jh.config;

public class DAUVideoConfig extends DAUAdzBaseConfig {
}
