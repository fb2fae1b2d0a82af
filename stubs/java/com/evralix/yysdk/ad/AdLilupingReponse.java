package com.evralix.yysdk.ad;

/**
 * Stand-in for the video module's ad SDK response (one ad to place in the video grid). The ad
 * stand-in never serves an ad, so no instance is ever made; the app only passes it along.
 */
public class AdLilupingReponse {
}
