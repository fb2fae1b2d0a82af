/*
 * Keeps the client version the app passes in, in one static field.
 */
package com.dravibex.library.util;

/**
 * Values the app hands to the library at start.
 */
public class UtilStatus {

    private static int sClientVersion;

    public static void setClientVersion(int clientVersion) {
        sClientVersion = clientVersion;
    }
}
