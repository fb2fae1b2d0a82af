/*
 * Reads identifiers and facts about the device and this process from Android services, settings
 * and network interfaces. Each lookup stands alone and keeps no state. The exception is getIMEI,
 * which may store a generated id in the app's private preferences so that later calls return the
 * same value. Failures from missing permissions, absent hardware or system errors are caught and
 * turned into fallback values such as "" or the fixed MAC text, rather than thrown.
 */
package com.dravibex.library.util.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Device and process facts.
 */
public class AppHelper {

    /**
     * Preference file and key that hold the generated install id.
     */
    private static final String PREF_NAME = "app_helper";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String NO_MAC = "02:00:00:00:00:00";

    /**
     * The phone's IMEI when the system gives it; otherwise a stable id for this install: the
     * ANDROID_ID, or a generated id kept in the app's preferences.
     */
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // Without phone permission getDeviceId throws a SecurityException, a RuntimeException,
            // which the catch below turns into the fallback path.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (RuntimeException e) {
            // No permission, or no phone: fall back to an install id.
        }
        // getAndroidID never returns null, so only the empty case falls through to the stored id.
        String androidId = getAndroidID(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            // A random UUID with its four dashes removed: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the preferences object holds the value
            // at once, so a call made right after reads it back.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The subscriber id, or "" when the system does not give it.
     */
    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm != null ? tm.getSubscriberId() : null;
            return imsi != null ? imsi : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" when there is none.
     */
    @SuppressWarnings("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * The hardware address of wlan0 as "aa:bb:..."; the placeholder 02:00:00:00:00:00 when
     * unknown.
     */
    public static String getMacAddress(Context context) {
        try {
            // Any exception here, including one from listing the interfaces, ends in the
            // placeholder below.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // If wlan0 has no hardware address the search stops, since no other interface
                    // would be taken.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a negative byte as its unsigned value, so bytes {0x0a, -1} give
                    // "0a:ff"; the colon goes before every pair except the first.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // fall through
        }
        return NO_MAC;
    }

    /**
     * The first non-loopback address of an interface that is up, IPv4 or IPv6 as asked; "" when
     * there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces are searched in the order the system lists them, and the first match is
            // returned.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                if (!ni.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && !isIPv4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        // IPv6 text may end in a zone such as "%wlan0", which is cut off before
                        // upper-casing: "fe80::1%wlan0" gives "FE80::1".
                        return zone < 0 ? host.toUpperCase() : host.substring(0, zone).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            // fall through
        }
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * {width, height} of the display in px.
     */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String getApplicationVersionName(Context context) {
        return AppUtil.getApplicationVersionName(context);
    }

    /**
     * True when the process named packageName is in the foreground.
     */
    public static boolean isAppRunningForeground(Context context, String packageName) {
        // With no activity service the answer is false rather than a failure.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the first process with the exact name counts, and its importance must equal
            // IMPORTANCE_FOREGROUND, so any other level gives false.
            if (process.processName.equals(packageName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
