/*
 * Downloads an image from a URL and stores it at a given file path as a JPEG, then reports the
 * outcome through a listener. The constructor fixes the URL, the destination and the listener.
 * downloadImage starts an asynchronous GET on the shared client. The response callback decodes and
 * writes the bytes through saveImage, then passes a success or failure code to the listener.
 */
package com.dravibex.wolfclient.core.http.downloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.dravibex.library.util.common.FileUtil;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Desc: 第三方头像下载器
 */

public class ThirdAvatarDownloader {
    private static final String TAG = "ThirdAvatarDownloader";
    private String filePath;
    private String url;
    private OnDownLoadListener onDownLoadListener;

    public ThirdAvatarDownloader(String url,String filePath,OnDownLoadListener onDownLoadListener){
        this.url = url;
        this.filePath = filePath;
        this.onDownLoadListener = onDownLoadListener;
    }

    /**
     * Returns at once with no callback when url is null; otherwise the result arrives later on the
     * client's response callback.
     */
    public void downloadImage(){
        if(url == null){
            return;
        }
        HttpRequester.asyncHttpClient.get(url, new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if(statusCode == 200 && binaryData != null && binaryData.length > 0){
                    boolean isSuccess = saveImage(binaryData);
                    if(isSuccess){
                        onDownLoadListener.onDownloadResult(OnDownLoadListener.RESULT_DWONLOAD_SUCCESS);
                    }else{
                        onDownLoadListener.onDownloadResult(OnDownLoadListener.RESULT_DWONLOAD_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                onDownLoadListener.onDownloadResult(OnDownLoadListener.RESULT_DWONLOAD_FAILED);
            }
        });
    }

    private boolean saveImage(byte[] binaryData) {
        // decodeByteArray returns null for bytes that are not a decodable image, so a body that is
        // not an image counts as a failed download.
        Bitmap bm = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
        if(bm == null){
            return false;
        }
        File imageFile = new File(filePath);
        // The existing file is removed first because createNewFile returns false when the path is
        // still taken, and the save would then report failure.
        if(imageFile.exists()){
            FileUtil.deleteFile(filePath);
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        try {
            if(imageFile.createNewFile()){
                OutputStream out = new FileOutputStream(imageFile);
                // Quality 100 re-encodes the decoded bitmap as JPEG, whatever format the server
                // sent.
                bm.compress(format,100,out);
                out.close();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
