/*
 * Builds file-service URLs and SD temp paths for avatars and gift images. It also wraps the
 * third-party avatar downloader and the avatar uploader so that callers receive only an int result
 * through small listener interfaces. Both transfer methods start the work and return at once. The
 * result arrives later through the listener, which may be null, and is then skipped.
 */
package com.dravibex.wolfclient.util;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.downloader.OnDownLoadListener;
import com.dravibex.wolfclient.core.http.downloader.ThirdAvatarDownloader;
import com.dravibex.wolfclient.core.http.upload.AvatarFileUploader;
import com.dravibex.wolfclient.core.http.upload.UploaderListener;
import com.dravibex.wolfclient.core.manager.storage.SdManager;

public class AvatarSaveUtil {

    public static String getAvatarPathFromSd(int userId) {
        return SdManager.getInstance().getTempPath() + userId + ".jpg";
    }

    public static void downloadAvatar(
            String thirdAvatarUrl, final AvatarSaveUtil.OnDownloadAvatarListener listener) {
        // The file is saved in the SD temp directory under the name taken from the URL. That name
        // can differ from the userId-based path that getAvatarPathFromSd builds.
        String avatarName = getAvatarName(thirdAvatarUrl);
        ThirdAvatarDownloader downloader =
                new ThirdAvatarDownloader(thirdAvatarUrl, SdManager.getInstance().getTempPath() + avatarName, new OnDownLoadListener() {
                    @Override
                    public void onDownloadResult(int result) {
                        Logger.log(0, "下载头像的结果为" + result);
                        if (listener != null) {
                            listener.onDownloadAvatar(result);
                        }
                    }
                });
        downloader.downloadImage();
    }

    public static void uploadAvatar(
            String saveSdAvatarPath, final OnUploadAvatarListener listener) {
        AvatarFileUploader uploader =
                new AvatarFileUploader(new UploaderListener() {
                    @Override
                    public void uploadResult(int result, String downLoadPath) {
                        Logger.log(0, "上传微信头像结果：" + result);
                        if (listener != null) {
                            listener.onUploadAvatar(result);
                        }
                    }
                });
        uploader.uploadImage(saveSdAvatarPath);
    }

    /**
     * Takes the query value just before the last '&'. For ...&file_name=abc.jpg&token=t it cuts at
     * the last '&', keeps file_name=abc.jpg after the previous '&', then returns abc.jpg after the
     * '='. A URL with no '&' makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    public static String getAvatarName(String thirdAvatarUrl) {
        int endIndex = thirdAvatarUrl.lastIndexOf("&");
        String temp = thirdAvatarUrl.substring(0, endIndex);
        int beginIndex = temp.lastIndexOf("&");
        String avatarName = temp.substring(beginIndex + 1);
        avatarName = avatarName.substring(avatarName.lastIndexOf("=") + 1);
        return avatarName;
    }

    /**
     * 根据userId和token生成一个获取头像的地址
     *
     * @param userId
     * @param token
     * @return
     */
    public static String buildAvatarUrl(int userId, String token) {
        // For userId 42 and token t the result is the file API base followed by
        // ?user_id=42&op_type=103010&file_name=42.jpg&token=t.
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.getFileApiUrl());
        url.append("?user_id=" + userId);
        url.append("&op_type=103010");
        url.append("&file_name=" + userId + ".jpg");
        url.append("&token=" + token);
        return url.toString();
    }

    public interface OnDownloadAvatarListener {

        void onDownloadAvatar(int result);
    }

    public interface OnUploadAvatarListener {

        void onUploadAvatar(int result);
    }

    /**
     * 根据userId和token生成一个获取礼物图片的地址
     *
     * @param userId
     * @param itemId
     * @param token
     * @return
     */
    public static String buildGiftUrl(int userId, String itemId, String token) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.getFileApiUrl());
        url.append("?user_id=" + userId);
        url.append("&op_type=103001");
        url.append("&file_name=item_" + itemId + ".png");
        url.append("&token=" + token);
        return url.toString();
    }

    /**
     * Same request shape and op_type as buildGiftUrl. It differs only in taking an int id and
     * using the .svga extension.
     */
    public static String buildSvgaUrl(int userId, int giftId, String token) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.getFileApiUrl());
        url.append("?user_id=" + userId);
        url.append("&op_type=103001");
        url.append("&file_name=item_" + giftId + ".svga");
        url.append("&token=" + token);
        return url.toString();
    }
}
