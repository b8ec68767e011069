package com.jh.config;

/**
 * One ad platform of a zone and its comma-separated ids.
 */
public class DAUAdPlatDistribConfig {
    public int platId;
    public String adIdVals;
}
