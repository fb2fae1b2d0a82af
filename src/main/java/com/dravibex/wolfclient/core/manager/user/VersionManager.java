/*
 * Checks for, downloads and installs a newer client build through one lazily created instance
 * whose download state lives in static fields. A caller sets the update info and the force flag,
 * then calls upgrade. upgrade fetches the remote APK size on a background thread, stores it in
 * preferences, and shows a dialog on the UI thread. Pressing update runs downloadApkFile on a new
 * thread, which resumes a partial file with an HTTP range request while another thread polls the
 * shared percent to refresh an ongoing notification. A finished file must match the server MD5 and
 * the installed app's package name and signatures before the system installer opens.
 */
package com.dravibex.wolfclient.core.manager.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dravibex.library.util.common.MD5Util;
import com.dravibex.library.util.common.StorageUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.thread.AppAsyncTask;
import com.dravibex.library.util.thread.AsyncResult;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.VersionUpdateInfo;
import com.dravibex.wolfclient.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 版本更新检查管理类。
 */

public class VersionManager {

    private final String TAG = VersionManager.class.getSimpleName();

    /**
     * VersionManager实例对象。
     */
    private static VersionManager mVersionManager;

    /**
     * 记录下载文件的大小。
     */
    private static long mCurrentFileSize;
    /**
     * 当前程序是否下载文件。
     */
    private static boolean mIsDownloadingFile;
    //下载百分比
    private static int mPercent;
    /**
     * 服务器端版本号。
     */
    private static int mClientVersionLatest;
    /**
     * Mirrors the value stored under key_server_limit_version and is 0 when nothing was stored.
     */
    private static int mClientVersionLimit;
    /**
     * 更新提示对话框。
     */
    private static AlertDialog mUpdateDialog;

    /**
     * Static so the download loop and its finally block lock and close the same stream objects.
     */
    private static InputStream mInputStream;
    private static FileOutputStream mFileOutputStream;

    /**
     * 版本更新信息Bean类。
     */
    private VersionUpdateInfo mVersionUpdateInfo;

    /**
     * Set only after a download passes the MD5 and signature checks; installApk and reopenFile
     * read it.
     */
    private File mApkFile;
    private boolean isMainActivityExit = true;
    private boolean mForceUpdateFlag = false;

    /**
     * 获取VersionManager实例对象。
     *
     * @return 返回VersionManager实例对象。
     */
    public static VersionManager getInstance() {
        // Checked again inside the lock so that two threads passing the first check together still
        // create only one instance.
        if (mVersionManager == null) {
            synchronized (VersionManager.class) {
                if (mVersionManager == null) {
                    mVersionManager = new VersionManager();
                }
            }
        }

        return mVersionManager;
    }

    /**
     * 版本管理构造函数。
     */
    private VersionManager() {
        // Falls back to the built-in version, so before any server value is stored the latest
        // version equals the current one.
        mClientVersionLatest = AppPreference.getIntValue("key_server_lastest_version", getCurentClientVersion());
        mClientVersionLimit = AppPreference.getIntValue("key_server_limit_version", 0);
        addNotificationChannel();
    }

    /**
     * 获取当前程序版本号。
     *
     * @return 返回当前程序版本号。
     */
    public int getCurentClientVersion() {
        return AppConfig.CLIENT_VERSION;
    }

    /**
     * 强制升级。
     */
    public void setForceUpdateFlag(boolean flag) {
        mForceUpdateFlag = flag;
    }

    public void setVersionUpdateInfo(VersionUpdateInfo info) {
        this.mVersionUpdateInfo = info;
    }

    /**
     * 读取服务器端版本号信息。
     *
     * @return 返回服务器端版本号信息。
     */
    public static int getClientVersionLatest() {
        return mClientVersionLatest;
    }

    public static void setClientVersionLatest(int version) {
        mClientVersionLatest = version;

        // Persisted so that the constructor in a later process restores the same value.
        AppPreference.setIntValue("key_server_lastest_version", mClientVersionLatest);
    }

    public static int getClientVersionLimit() {
        return mClientVersionLimit;
    }

    public static void setClientVersionLimit(int version) {
        mClientVersionLimit = version;

        AppPreference.setIntValue("key_server_limit_version", mClientVersionLimit);
    }

    public void upgrade(final Context context) {
        // Keeps a second dialog from stacking on top of one that is already visible.
        if ((mUpdateDialog != null) && mUpdateDialog.isShowing()) {
            return;
        }

        new AppAsyncTask<Void>() {

            @Override
            protected void runOnBackground(AsyncResult<Void> result) {
                super.runOnBackground(result);
                // The network call runs off the UI thread; its return value is dropped because
                // downloadApkFile reads the size back from preferences.
                getApkFileSize();
            }

            @Override
            protected void runOnUIThread(AsyncResult<Void> result) {
                super.runOnUIThread(result);
                showNewClientVersionDialog(context);
            }

        }.execute();
    }

    private long getApkFileSize() {
        // Stays -1 when no update info is set or the request fails, and the finally block stores
        // it anyway, replacing any earlier size.
        long filesize = -1;

        try {
            if (mVersionUpdateInfo != null) {
                URL url = new URL(mVersionUpdateInfo.getDownUrl());
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestMethod("GET");
                // Asking for identity encoding makes Content-Length count the raw APK bytes rather
                // than a compressed body.
                urlc.setRequestProperty("Accept-Encoding", "identity");
                urlc.setRequestProperty("User-Agent", "NetFox");
                // Opening the input stream sends the request; the body itself is never read, only
                // the header.
                urlc.getInputStream();
                // getContentLength gives -1 when the server sends no length header.
                filesize = urlc.getContentLength();
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        } finally {
            AppPreference.setLongValue("key_server_lastest_version_apk_size", filesize);
        }

        return filesize;
    }

    /**
     * 客户端程序更新弹出对话框。
     */
    public void showNewClientVersionDialog(final Context context) {
        // Expects setVersionUpdateInfo to have been called first, since the message is read from
        // that info.
        if ((context == null)) {
            return;
        }

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.update_dialog_title);
        alertDialogBuilder.setMessage(mVersionUpdateInfo.getDesc());
        alertDialogBuilder.setCancelable(false);
        // Passing null here and attaching the listener after show means a click does not dismiss
        // the dialog on its own, so forced mode can keep it open.
        alertDialogBuilder.setPositiveButton(R.string.update_dialog_update_button, null);
        alertDialogBuilder.setNegativeButton(R.string.update_dialog_cancel_button,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface mDialog, int arg1) {
                        // In forced mode, declining ends the whole process instead of just closing
                        // the dialog.
                        if (mForceUpdateFlag) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }

                });
        mUpdateDialog = alertDialogBuilder.create();
        mUpdateDialog.show();
        mUpdateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // External storage is checked first because the APK is written under
                // getExternalFilesDir.
                if (!(StorageUtil.checkSdcard())) {
                    ToastUtils.show(context, context.getResources().getString(R.string.update_insert_sdcard));
                    return;
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked on the worker thread so that repeated clicks do not
                        // start a second download while one is running.
                        if (!(mIsDownloadingFile)) {
                            downloadApkFile(context);
                        }
                    }

                }).start();

                // In forced mode the dialog stays on screen, so the app cannot be used without
                // updating.
                if (!(mForceUpdateFlag)) {
                    mUpdateDialog.dismiss();
                }
            }

        });
    }

    public static void showDownloadingNotification(final Context context) {
        new Thread() {
            @Override
            public void run() {
                final Handler mHandler = new Handler(Looper.getMainLooper());
                final NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed id taken from the class name makes each notify replace the same
                // notification and lets cancel remove it.
                final int id = VersionManager.class.getCanonicalName().hashCode();
                // Uses the "download" channel registered in addNotificationChannel.
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(context.getString(R.string.version_update_downloading));
                builder.setOngoing(true);
                builder.setAutoCancel(false);

                // Polls every 100 ms until downloadApkFile clears the flag, then removes the
                // notification.
                while (mIsDownloadingFile) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            builder.setProgress(100, mPercent, false);
                            builder.setContentText(mPercent + "%");
                            mNotificationManager.notify(id, builder.getNotification());
                        }
                    });

                    SystemClock.sleep(100);
                }

                mNotificationManager.cancel(id);
            }
        }.start();
    }

    /**
     * 下载APK文件操作。
     */
    public void downloadApkFile(final Context context) {
        HttpURLConnection mHttpURLConnection;
        try {
            // Set before the notification thread starts, so its loop sees true on its first check.
            mIsDownloadingFile = true;

            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDownloadingNotification(context);
                }
            });

            // Returning here still passes through the finally block, which clears the flag because
            // it is still set.
            if (mVersionUpdateInfo == null) {
                return;
            }

            // Reads the size saved by getApkFileSize; 0 if none was ever saved.
            long mTargetFileSize = AppPreference.getLongValue(
                    "key_server_lastest_version_apk_size", 0);

            // The version in the name gives each release its own file, so a partial file from
            // another release is never resumed.
            String mFileName = "wolf_" + mVersionUpdateInfo.getMaxVer() + ".apk";
            File mTargetFile = new File(context.getExternalFilesDir("download") + "/",
                    mFileName);

            boolean mIsConcurnue = false;
            // An existing file of exactly the target size skips the network and goes straight to
            // verification. For example, with a 5,000,000-byte target, a 2,000,000-byte file
            // resumes from byte 2,000,000.
            if (mTargetFile.exists()) {
                FileInputStream fb = new FileInputStream(mTargetFile);
                mCurrentFileSize = fb.available();
                fb.close();

                if (mTargetFileSize == mCurrentFileSize) {
                    mIsDownloadingFile = false;
                } else {
                    mIsConcurnue = true;
                }
            } else {
                mCurrentFileSize = 0;
                mPercent = 0;
                mTargetFile.createNewFile();
                mIsConcurnue = true;
            }

            if (mIsConcurnue) {
                mInputStream = null;
                mFileOutputStream = null;

                URL mUrl = new URL(mVersionUpdateInfo.getDownUrl());
                mHttpURLConnection = (HttpURLConnection) mUrl.openConnection();
                mHttpURLConnection.setRequestMethod("GET");
                mHttpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                mHttpURLConnection.setRequestProperty("User-Agent", "NetFox");
                // 断点续传，从已下载的位置继续
                mHttpURLConnection.setRequestProperty("RANGE", "bytes=" + mCurrentFileSize + "-");

                mInputStream = mHttpURLConnection.getInputStream();
                // Append mode places the new bytes after the partial data already on disk.
                mFileOutputStream = new FileOutputStream(mTargetFile, true);
                byte buffer[] = new byte[4096];
                while (true) {
                    int readsize = 0;

                    // Reads happen under the same lock the finally block uses for closing; if the
                    // flag is already cleared, readsize stays 0 and the else branch ends the loop.
                    synchronized (mInputStream) {
                        if (mIsDownloadingFile) {
                            readsize = mInputStream.read(buffer);
                        }
                    }
                    if (readsize > 0) {
                        mCurrentFileSize += readsize;

                        // Percent of the stored target size: for example, 1,500,000 of 6,000,000
                        // bytes gives (int) 25.0 = 25.
                        mPercent = (int) ((double) mCurrentFileSize / (double) mTargetFileSize * 100);

                        synchronized (mFileOutputStream) {
                            if (mIsDownloadingFile) {
                                mFileOutputStream.write(buffer, 0, readsize);
                            }
                        }

                        // A 10 ms pause after each 4096-byte chunk throttles the transfer.
                        SystemClock.sleep(10);
                    } else {
                        // A read of -1 marks the end of the stream; clearing the flag also stops
                        // the notification thread.
                        mIsDownloadingFile = false;
                        mFileOutputStream.flush();
                        break;
                    }

                    if (!(mIsDownloadingFile)) {
                        mFileOutputStream.flush();
                        break;
                    }
                }
            }

            // More bytes than expected can never verify, so the file is deleted and the next
            // attempt starts from zero.
            if (mCurrentFileSize > mTargetFileSize) {
                mTargetFile.delete();
                mCurrentFileSize = 0;
                mPercent = 0;
            } else if (mCurrentFileSize == mTargetFileSize) {
                // Only an exact size match is verified; a shorter file from an interrupted
                // download is kept so the next attempt resumes it.
                mCurrentFileSize = 0;
                //MD5校验
                String mMD5 = MD5Util.md5(mTargetFile);
                // The comparison ignores case because hex digests may be written in either case.
                if (mVersionUpdateInfo.getAppMD5().equalsIgnoreCase(mMD5)) {
                    //客户端与服务器文件MD5值一致
                    Logger.log(1, "文件MD5值一致 客户端MD5:" + mMD5 + ",服务器MD5:" + mVersionUpdateInfo.getAppMD5());
                    // Besides the MD5, the APK must carry this app's package name and signing
                    // certificates before it is offered for installation.
                    if (isSignedLikeInstalledApp(context, mTargetFile)) {
                        mApkFile = mTargetFile;
                        openFile(context);
                    } else {
                        mTargetFile.delete();
                        mCurrentFileSize = 0;
                        mPercent = 0;
                    }
                } else {
                    Logger.logI(1, "文件MD5值不一致客户端MD5:" + mMD5 + ",服务器MD5:" + mVersionUpdateInfo.getAppMD5());
                    //客户端与服务器文件MD5值不一致
                    mTargetFile.delete();
                    mCurrentFileSize = 0;
                    mPercent = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs only while the flag is still set, which happens after an exception or
            // the early return; it closes both streams and clears the flag so the notification
            // stops and a later click can download again.
            if (mIsDownloadingFile) {
                try {
                    if (mFileOutputStream != null) {
                        synchronized (mFileOutputStream) {
                            try {
                                if (mFileOutputStream != null) {
                                    mFileOutputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (mInputStream != null) {
                        synchronized (mInputStream) {
                            try {
                                if (mInputStream != null) {
                                    mInputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mIsDownloadingFile = false;
            }
        }
    }

    /**
     * Compares the signature arrays element by element; returns false when the archive cannot be
     * parsed, is unsigned, or the installed package is not found.
     */
    private boolean isSignedLikeInstalledApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openFile(Context mContext) {
        // From Android 8.0 the app needs the install-unknown-apps permission; without it the
        // settings screen opens instead of the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //Android 8.0
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk(mContext);
            } else {
                startInstallPermissionSettingActivity(mContext);
            }
        } else {
            installApk(mContext);
        }
    }
    /**
     * Meant to run after returning from that settings screen; on 8.0 and later it does nothing if
     * the permission is still missing.
     */
    public void reopenFile(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //Android 8.0
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk(mContext);
            }
        } else {
            installApk(mContext);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context mContext) {
        // The package: URI makes the settings screen open directly on this app's entry.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) mContext).startActivityForResult(intent, 10086);
    }

    /**
     * 进行最后一步 打开APK安装程序
     */
    private void installApk(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the app manifest.
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.dravibex.wolfclient.provider", mApkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void addNotificationChannel() {
        // Notification channels exist only from Android 8.0; on earlier versions the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "download";
            String channelName = "下载应用";
            // Low importance shows the progress notification without a sound on each update.
            int importance = NotificationManager.IMPORTANCE_LOW;
            createNotificationChannel(AppApplication.getInstance(), id, channelName, importance);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context, String id, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(id, channelName, importance);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering the same id again updates the existing channel rather than adding a second
        // one.
        notificationManager.createNotificationChannel(channel);
    }

}
