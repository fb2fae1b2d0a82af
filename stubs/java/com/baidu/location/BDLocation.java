package com.baidu.location;

/**
 * Stand-in for Baidu location's fix result: its result type and the city it resolved.
 */
public class BDLocation {
    /** The location server failed to answer. */
    public static final int TypeServerError = 167;

    private final int mLocType;
    private final String mCity;

    BDLocation(int locType, String city) {
        mLocType = locType;
        mCity = city;
    }

    public int getLocType() {
        return mLocType;
    }

    public String getCity() {
        return mCity;
    }
}
