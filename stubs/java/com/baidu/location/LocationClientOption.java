package com.baidu.location;

/**
 * Stand-in for Baidu location's request options. The location stand-in has no location source,
 * so the options are accepted and change nothing.
 */
public class LocationClientOption {
    /** Coordinate system of the results ("bd09ll", "gcj02", ...). */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpanMillis) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    /**
     * Asks for a fix whenever the position changes, at most every {@code minTimeMillis} and only
     * after a move of {@code minDistance} metres.
     */
    public void setOpenAutoNotifyMode(int minTimeMillis, int minDistance, int sensitivity) {
    }
}
