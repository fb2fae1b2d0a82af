package com.baidu.location;

/**
 * Stand-in for Baidu location's listener, which the app subclasses to receive fixes.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
