/*
 * Uploads local files to an OSS bucket one at a time and reports each batch over EventBus.
 * asyncPutListFile() starts a batch. Each upload's success or failure callback adds an UploadInfo
 * to the shared UploadEvent and calls putNextFile(). putNextFile() starts the next file or, after
 * the last one, clears the batch and posts the event. Object keys combine a type prefix, the
 * zero-padded user id split into three folders, the file's MD5 and its suffix. The batch methods
 * and both callbacks lock on the service instance.
 */
package com.renmelio.personal.fastread.doudou.module.personal.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.ClientException;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OssService {

    private OSS mOss;
    public static final String IMAGE = "image";
    /**
     * Files of the running batch; while it is non-empty, asyncPutListFile() refuses a new batch.
     */
    private List<String> mFilePath = new ArrayList<>(); // 需要上传的文件列表
    /**
     * Gets one UploadInfo per finished or failed file; replaced at the start of each batch.
     */
    private UploadEvent mEvent = new UploadEvent();// 上传消息
    private String mUserId;
    /**
     * Index into mFilePath of the file now uploading.
     */
    private int mPosition;// 上传的位置
    /**
     * Running tasks keyed by local path, used for cancelling; uploading the same path twice keeps
     * only the newer task.
     */
    private HashMap<String,OSSAsyncTask> mTaskHashMap = new HashMap<>();//上传任务列表
    public OssService(){

        // Endpoint and bucket are read from the OssService preferences, falling back to the given
        // defaults.
        String endpoint = StorageUtils.getPreference(MainApplication.getAppContext(), "OssService"
                , "endpoint"
                , "http://oss-cn-beijing.aliyuncs.com");
        mOss = OSSClientImpl.initOSS(MainApplication.getAppContext(), endpoint);
        String userId = UserUtils.getUserId();
        // Cuts the user id to 9 characters and left-pads it with zeros to exactly 9; e.g. "12345"
        // becomes "000012345", which initServicePath splits into 000/012/345.
        if(userId.length()> 9){
            userId = userId.substring(0,9);
        }

        mUserId = "000000000".substring(0,9 - userId.length()) + userId;

    }

    public String getBucketName(){
        return StorageUtils.getPreference(MainApplication.getAppContext(), "OssService"
                , "bucket", "sh-xiaoshuo-img");
    }

    public void asyncPutFile(String objectKey, String localPath){
        // Single-file upload: the key is derived from the file, and putNextFile() still runs once
        // the upload ends.
        asyncPutFile(objectKey, initServicePath(objectKey,localPath), localPath);
    }

    /**
     * 异步上传文件列表
     * @param filePathList
     */
    public synchronized void asyncPutListFile(String objectKey, List<String> filePathList){
        if (filePathList == null || filePathList.size() == 0){
            return;
        }
        // One batch at a time: a call made while files are pending is dropped, not queued.
        if (mFilePath.size() > 0){
            return;
        }
        // The caller's own list becomes the batch list and is cleared when the batch ends or is
        // cancelled.
        mFilePath = filePathList;
        mEvent = new UploadEvent();
        mPosition = 0;
        asyncPutFile(objectKey,mFilePath.get(mPosition));
    }

    private String initServicePath(String objectKey, String localPath){
        // Precondition: localPath must contain a dot, because the suffix starts at the last one.
        // For "image" keys, a file that reads as a GIF gets ".gif" whatever its extension.
        String fileSuffix = localPath.substring(localPath.lastIndexOf("."));
        if(TextUtils.equals(objectKey ,IMAGE)){
            if(isGifFile(localPath)){
                fileSuffix = ".gif";
            }
        }
        // e.g. key "image", user id 000012345 and a.jpg give image/000/012/345/<md5>.jpg.
        return objectKey + "/"
                + mUserId.substring(0,3) + "/"
                + mUserId.substring(3,6) + "/"
                + mUserId.substring(6) + "/"
                + getFileMD5(localPath)
                + fileSuffix;
    }

    private synchronized void asyncPutFile(String objectKey, String serverPath , String localPath){
        final long upload_start = System.currentTimeMillis();
        // 文件不存在
        if (!new File(localPath).exists()) {
            // Adds no entry for this file and moves on to the next file; the event is posted
            // after the last file.
            Log.w("AsyncPutImage", "FileNotExist");
            putNextFile(objectKey);
            return;
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(getBucketName(), serverPath, localPath);

        // 可以上传Crc，由Oss在后端进行一致性的校验
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // Asks for a callback body that carries the object key through the ${object} variable.
        put.setCallbackVars(new HashMap<String, String>(){
            {
                put("callbackBody", "filename=${object}");
            }
        });

        put.setProgressCallback((request, currentSize, totalSize) -> {
                    Log.d("PutObject", "currentSize: " + currentSize / 1024 + "KB"
                            + " totalSize: " + totalSize / 1024 + "KB");

                }
        );


        // The task handle is stored below so cancelTask() can reach it; the callbacks run later
        // and take the service lock before touching shared state.
        OSSAsyncTask<PutObjectResult> oSSAsyncTask = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                synchronized (OssService.this) {
                Log.d("UploadSuccess", result.getETag());
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);
                // 从map中移除
                mTaskHashMap.remove(localPath);
                // 通知上传结果
                mEvent.type = objectKey;
                UploadEvent.UploadInfo info = new UploadEvent.UploadInfo();
                // 上传成功
                info.code = 200;
                info.localPath = localPath;
                info.serverPath = serverPath;
                mEvent.uploadInfos.add(info);
                putNextFile(objectKey);
            }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                synchronized (OssService.this) {
                // 请求异常
                UploadEvent.UploadInfo info = new UploadEvent.UploadInfo();
                // Failure codes: 400 by default, 300 when the client reports a cancellation, and
                // 404 whenever a service exception is present, which overrides the other two.
                info.code = 400;
                if (clientException != null && clientException.isCanceledException()) {
                    // 上传被取消
                    info.code = 300;
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    info.code = 404;
                    serviceException.printStackTrace();
                }
                // 取消任务
                OSSAsyncTask task = mTaskHashMap.get(localPath);
                if (task != null){
                    task.cancel();
                }
                // 通知上传结果
                mEvent.type = objectKey;
                info.localPath = localPath;
                info.serverPath = serverPath;
                mEvent.uploadInfos.add(info);
                // 上传失败
                putNextFile(objectKey);
            }
            }
        });
        mTaskHashMap.put(localPath,oSSAsyncTask);
    }

    /**
     * Moves on to the next file of the batch; after the last one the batch is reset and the event
     * is posted. Called with this service's lock held.
     */
    private void putNextFile(String objectKey) {
        // e.g. with 3 files, after index 2 finishes mPosition becomes 3, the size check fails, and
        // the event is posted.
        mPosition += 1;
        if (mFilePath.size() > mPosition) {
            asyncPutFile(objectKey, mFilePath.get(mPosition));
        } else {
            // 上传完一组图片，重置状态
            mFilePath.clear();
            mPosition = 0;
            // mFilePath is already cleared here, so a new batch is accepted from this point on.
            EventBus.getDefault().post(mEvent);
        }
    }

    /**
     * 取消上传
     * @param localPath
     */
    public synchronized void cancelTask(String localPath){
        OSSAsyncTask task = mTaskHashMap.get(localPath);
        if (task != null){
            task.cancel();
        }
    }

    public synchronized void cancelAllTask(){
        // Cancels every stored task but leaves the map entries in place. Resetting the list and
        // position means putNextFile() starts no further file of this batch.
        Iterator<String> iterator = mTaskHashMap.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            OSSAsyncTask task = mTaskHashMap.get(key);
            if (task != null){
                task.cancel();
            }
        }
        mFilePath.clear();
        mPosition = 0;
    }

    /**
     * 图片压缩
     *
     * @return Bitmap
     */
    public Bitmap compressImage(String imgPath){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 原文件
        Bitmap image = BitmapFactory.decodeFile(imgPath);
        BitmapFactory.Options options = null;
        try {
            options= new BitmapFactory.Options();
            // Target size in bytes is the original width×height/20; e.g. 3000×2000 gives 300000.
            int maxSize = image.getWidth() * image.getHeight() / 20;
            int quality = 100;
            // Sample size is width/960 rounded down, and at least 1; a 3000-pixel-wide image gets
            // 3, a 900-wide image gets 1.
            options.inSampleSize = image.getWidth() / 960 > 0 ? image.getWidth()/960 : 1;

            image = BitmapFactory.decodeFile(imgPath,options);
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Lowers JPEG quality by 6 from 100 until the output fits or quality reaches 10, which
            // takes at most 15 steps.
            while (out.size() > maxSize && quality > 10){
                out.reset();
                quality -= 6;
                image.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // If the file cannot be decoded, the first decode gives null, the resulting exception
            // is caught, and null is returned.
            image = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            Log.i("compressImage", "OutOfMemoryError :" + e.toString());
        }
        return image;
    }

    /*
     * 获取文件MD5值
     */
    private String getFileMD5(String filePath) {
        String temp = filePath;
        try {
            // 如果是直接传的字符串，则直接返回
            File file = new File(filePath);
            // A path that is not a regular file is returned unchanged in place of a hash.
            if (!file.isFile()) {
                return temp;
            }
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // The digest is printed as an unsigned hex number, which drops leading zero digits, so
            // the result can be shorter than 32 characters.
            temp = new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    private boolean isGifFile(String filePath){
        boolean isGif = false;
        try {
            File file = new File(filePath);
            FileInputStream is = new FileInputStream(file);
            int[] b = new int[5];
            // Compares the first four bytes with the GIF header and the last byte with the GIF
            // trailer; any read error yields false.
            b[0] = is.read();
            b[1] = is.read();
            b[2] = is.read();
            b[3] = is.read();
            is.skip(is.available()-1);
            b[4] = is.read();
            is.close();
            if (b[0] == 0x47 && b[1] == 0x49 && b[2] == 0x46
                    && b[3] == 0x38 && b[4] == 0x3B) {
                isGif =true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  isGif;
    }
}
