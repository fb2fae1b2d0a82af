package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK's notification-click result. The push stand-in never produces
 * one; the app only null-checks and logs it.
 */
public class XGPushClickedResult {
}
