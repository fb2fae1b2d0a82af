/*
 * Collects network, device and app details into three JSON objects and sends them to a fixed
 * address, mapping the whole response to a SplashAdInfo. The caller sets appId and adTypeId. Every
 * other value is read from AppHelper and the application instance while the parameters are built.
 * The screen dimensions are fetched once and used for both the device screen_size and the
 * requested ad_size.
 */
package com.dravibex.wolfclient.core.http.requester.ad;

import android.support.annotation.NonNull;

import com.dravibex.library.util.common.AppHelper;
import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.SplashAdInfo;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdRequester extends SimpleHttpRequester<SplashAdInfo> {
    public String adTypeId;
    /**
     * Both are copied into app_info unchanged and stay null if the caller never sets them.
     */
    public String appId;

    public SplashAdRequester(@NonNull OnResultListener<SplashAdInfo> listener) {
        super(listener);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        NetworkInfo networkInfo = new NetworkInfo();
        // connection_type is fixed at 100 rather than detected from the current connection.
        networkInfo.ip = AppHelper.getIPAddress(true);
        networkInfo.connection_type = 100;
        params.put("network_info", JsonHelper.toJSONObject(networkInfo));
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.imei =  AppHelper.getIMEI(AppApplication.getInstance());
        deviceInfo.imsi = AppHelper.getIMSI(AppApplication.getInstance());
        deviceInfo.android_id = AppHelper.getAndroidID(AppApplication.getInstance());
        deviceInfo.mac = AppHelper.getMacAddress(AppApplication.getInstance());
        // device_type and os are both fixed at 1 for every request.
        deviceInfo.device_type = 1;
        deviceInfo.os = 1;
        deviceInfo.os_version = AppHelper.getOsVersion();
        deviceInfo.vendor = AppHelper.getManufacturer();
        deviceInfo.model = AppHelper.getModel();
        // The first and second entries are joined with "x", so {1080, 1920} gives "1080x1920";
        // ad_size below reuses the same array.
        int[] screenWH = AppHelper.getScreenWH(AppApplication.getInstance());
        deviceInfo.screen_size = screenWH[0] + "x" + screenWH[1];
        params.put("device_info", JsonHelper.toJSONObject(deviceInfo));
        AppInfo appInfo = new AppInfo();
        appInfo.app_id = appId;
        appInfo.app_version = AppHelper.getApplicationVersionName(AppApplication.getInstance());
        appInfo.ad_type_id = adTypeId;
        appInfo.ad_size = screenWH[0] + "x" + screenWH[1];
        // The host package name is a literal, so it does not follow the running application's
        // actual package.
        appInfo.host_package_name = "com.dravibex.wolfclient";
        params.put("app_info", JsonHelper.toJSONObject(appInfo));
    }

    @Override
    protected SplashAdInfo onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject, SplashAdInfo.class);
    }

    @Override
    protected int getOpType() {
        return 0;
    }

    @Override
    protected String getTaskId() {
        return "0";
    }

    @Override
    protected String getUrl() {
        return "http://api.liyanmobi.com:808/get/api";
    }

    /**
     * These are non-static inner classes, so each instance holds a reference to the enclosing
     * requester while JsonHelper converts it.
     */
    public class NetworkInfo implements Serializable {
        // ip地址
        public String ip;
        // 用户的上网接入方式
        public int connection_type;
    }

    public class DeviceInfo implements Serializable {
        // 手机IMEI
        public String imei;
        // 手机IMSI
        public String imsi;
        // 安卓ID
        public String android_id;
        // 手机MAC地址
        public String mac;
        // 设备类型
        public int device_type;
        // 操作系统
        public int os;
        // 系统版本
        public String os_version;
        // 制造商
        public String vendor;
        // 型号
        public String model;
        // 屏幕分辨率
        public String screen_size;
    }

    public class AppInfo implements Serializable {
        // app id
        public String app_id;
        // app版本
        public String app_version;
        // 广告类型id
        public String ad_type_id;
        // 广告位尺寸
        public String ad_size;
        // 宿主包名
        public String host_package_name;
    }
}
