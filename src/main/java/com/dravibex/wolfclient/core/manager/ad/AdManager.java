/*
 * Downloads an ad's APK into the temp "app/" folder with one FileLoaderImp, shows an ongoing
 * progress notification while the download runs, then opens the system package installer on the
 * finished file. The static flags mIsDownloadingFile and mPercent are shared by the download
 * callbacks and a background polling thread, which posts notification updates every 100 ms until
 * the flag clears and then cancels the notification. The private constructor registers the
 * "download" channel that this notification uses, so it exists before any download starts. The
 * last AdWallInfo passed to downloadAPP is kept so that active() can later report an install of
 * that ad's package.
 */
package com.dravibex.wolfclient.core.manager.ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dravibex.library.util.common.FileUtil;
import com.dravibex.library.util.fileloader.FileLoaderImp;
import com.dravibex.library.util.fileloader.downloader.FileLoadListener;
import com.dravibex.library.util.fileloader.downloader.FileLoadOptions;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.ad.AdWallInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.ad.InstallActiveRequester;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.util.ToastUtils;

import java.io.File;

public class AdManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    private static volatile AdManager instance;

    FileLoaderImp fileLoaderImp = new FileLoaderImp();

    private AdManager() {
        fileLoaderImp.init(1);
        addNotificationChannel();
    }

    /**
     * Creates the single instance lazily; the outer null check skips the lock once the instance
     * exists, and the inner check stops two racing threads from both constructing it.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    // 在API>=26的设备上需要添加NotificationChannel
    @TargetApi(26)
    public void addNotificationChannel() {
        // NotificationChannel exists only from API 26, and NotificationCompat ignores the channel
        // ID on older devices, so nothing is registered there.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel(AppApplication.getInstance(), "download", "下载应用", NotificationManager
                    .IMPORTANCE_LOW);
        }
    }

    @TargetApi(26)
    private void createNotificationChannel(Context context, String channelID, String channelNAME, int level) {
        // Creating a channel whose ID already exists keeps any importance the user changed, so the
        // IMPORTANCE_NONE check in showDownloadingNotification reflects the user's choice.
        NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * Stays true from onStartDownload until the download succeeds or fails; it rejects a second
     * downloadAPP call and keeps the notification loop running.
     */
    private static boolean mIsDownloadingFile;
    /**
     * Progress in whole percent, written by the progress callback and read by the notification
     * loop.
     */
    private static int mPercent;

    /**
     * Activity from the latest downloadAPP call; the download callbacks use it for the
     * notification and the install intent.
     */
    private Activity mActivity;

    public void downloadAPP(Activity mActivity, AdWallInfo adWallInfo) {
        if (mIsDownloadingFile) {
            ToastUtils.show(mActivity, "正在下载应用...");
            return;
        }
        // Both fields are overwritten before the download starts, so the callbacks and active()
        // always refer to the most recent request.
        this.mActivity = mActivity;
        this.adWallInfo = adWallInfo;

        String url = adWallInfo.getAdUrl();
        String folderPath = SdManager.getInstance().getTempPath() + "app/";
        // The file is named after the ad ID, so ad ID 57 is saved as "57.apk" under the temp
        // path's "app/" folder.
        String fileName = adWallInfo.getAdId() + ".apk";

        Logger.log(1, "App下载url：" + url);
        Logger.log(1, "APP文件名：" + fileName);

        // A file left by an earlier download of the same ad is removed first, so the loader writes
        // a fresh copy at that path.
        if (FileUtil.isFileExist(folderPath + fileName)) {
            FileUtil.deleteFile(folderPath + fileName);
        }

        // 下载文件
        FileLoadOptions.Builder builder = new FileLoadOptions.Builder(folderPath + fileName, url);
        FileLoadOptions fileLoadOptions = builder.build();
        fileLoaderImp.fileDownLoad(fileLoadOptions, new FileLoadListener() {

            @Override
            public void onStartDownload(String s) {
                Logger.log(1, "App文件下载，onStartDownload：" + s);
                mPercent = 0;
                mIsDownloadingFile = true;
                // The polling thread is started only after the flag is set to true; otherwise its
                // while loop would end at once.
                showDownloadingNotification(AdManager.this.mActivity);
            }

            @Override
            public void onLoadProgressChange(String s, int all, int current) {
                Logger.log(1, "App文件下载，onLoadProgressChange,totalSize=" + all + ",currentSize=" + current);
                // Dividing as double avoids integer division: current 512 of all 2048 gives 0.25,
                // times 100, cast to 25.
                mPercent = (int) ((double) current / all * 100);
            }

            @Override
            public void onLoadFailed(String s, String s1) {
                Logger.log(1, "App文件下载，onLoadFailed：" + s1);
                // Clearing the flag ends the notification loop, which cancels the notification; no
                // install is attempted after a failure.
                mIsDownloadingFile = false;
            }

            @Override
            public void onLoadSuccessful(String s) {
                Logger.log(1, "App文件下载，onLoadSuccessful：" + s);
                mIsDownloadingFile = false;
                // The string from the success callback is used as the path of the saved APK.
                File adFile = new File(s);
                // 打开文件
                openFile(AdManager.this.mActivity, adFile);
            }
        });
    }

    /**
     * Checks that the "download" channel is enabled, shows a toast, then starts a thread that
     * loops while the download flag is set; every builder change and notify call is posted to the
     * main looper.
     */
    private void showDownloadingNotification(final Context context) {
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("download");
            // If the user turned the channel off, only a toast is shown and no polling thread
            // starts; the download itself carries on.
            if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                ToastUtils.show(context, "请手动将通知打开");
                return;
            }
        }
        ToastUtils.show(context, R.string.ad_app_downloading_progress);

        new Thread() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                // A fixed ID derived from the class name, so each update replaces the same
                // notification and the cancel below removes it.
                final int notificationID = AdManager.class.getCanonicalName().hashCode();
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(context.getString(R.string.version_update_downloading));
                // Ongoing and not auto-cancelled, so the user cannot dismiss it during the
                // download; only the cancel call removes it.
                builder.setOngoing(true);
                builder.setAutoCancel(false);
                while (mIsDownloadingFile) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            builder.setProgress(100, mPercent, false);
                            builder.setContentText(mPercent + "%");
                            notificationManager.notify(notificationID, builder.build());
                        }
                    });
                    // About ten updates per second; the loop exits within roughly 100 ms after a
                    // callback clears the flag.
                    SystemClock.sleep(100);
                }
                // Reached after the download succeeds or fails, removing the progress
                // notification.
                notificationManager.cancel(notificationID);
            }
        }.start();
    }

    /**
     * Every branch ends in installApk, so the installer is launched on all API levels whether or
     * not install permission was already granted.
     */
    private void openFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 26) {
            PackageManager packageManager = context.getPackageManager();
            // 此方法需要API>=26才能使用
            boolean hasInstallPermission = packageManager.canRequestPackageInstalls();
            if (hasInstallPermission) {
                installApk(context, file);
            } else {
                // 由系统安装程序引导用户允许安装未知应用，允许后继续安装
                installApk(context, file);
            }
        } else {
            installApk(context, file);
        }
    }

    private void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer be started from any Context, not only an activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 安装应用的路径
            Uri uri = FileProvider.getUriForFile(context, "com.dravibex.wolfclient.provider", file);
            // 设置intent的data和Type属性
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 a plain file URI is accepted by the installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // 跳转到新的activity
        context.startActivity(intent);
    }

    /**
     * Ad from the last downloadAPP call; it is null until then, and active() does nothing while it
     * is null.
     */
    private AdWallInfo adWallInfo;

    /**
     * Posts an install report with the stored ad's ID and install income, but only when the given
     * package name equals the stored ad's package; the result callback ignores the outcome.
     */
    public void active(String packageName) {
        if (adWallInfo == null) {
            return;
        }

        // TextUtils.equals is null-safe; for example, "a.b" against a stored package "c.d" returns
        // here without sending anything.
        if (!TextUtils.equals(packageName, adWallInfo.getAdPackname())) {
            return;
        }

        InstallActiveRequester requester = new InstallActiveRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
            }
        });
        requester.adId = adWallInfo.getAdId();
        requester.income = adWallInfo.getAdInsIncome();
        requester.doPostUrlEncode();
    }
}
