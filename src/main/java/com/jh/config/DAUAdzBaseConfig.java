package com.jh.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad zone as the config file and the server describe it. adzType: 0 banner, 1 interstitial,
 * 2 splash, 3 native, 4 video. timesLimit is "request,fill,show,click" limits, 0 for none.
 */
public class DAUAdzBaseConfig {
    public int adzType;
    public String adzId;
    public String adzCode;
    public String setId;
    public String flowGroupId;
    public String rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;
    public String timesLimit;
    public String adzUnionIdVals;
    public int adzUnionType;
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
    /** Seconds a request may take. */
    public double reqOutTime;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{adzType=" + adzType + ", adzId=" + adzId + ", adzCode=" + adzCode + "}";
    }
}
