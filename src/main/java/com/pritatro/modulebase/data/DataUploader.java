/*
 * Queues UploadInfo items for background handling. init runs once, creating an UploadTask whose
 * own thread blocks on the shared static queue and hands each item to ThreadManager to run
 * doUpload. addUploadInfo drops items given before init and ignores null.
 */
package com.pritatro.modulebase.data;

import android.content.Context;
import android.util.Log;

import com.pritatro.utils.ThreadManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 上传器，在单独线程中工作
 */
public class DataUploader {
    public static final String TAG = "DataUploader";
    /**
     * Unbounded, so put() never waits for space.
     */
    private static final BlockingQueue<UploadInfo> uploadQueue = new LinkedBlockingDeque<>();
    private static Context mContext;

    private static UploadTask uploadTask;
    private static boolean hasInited = false;

    public static void addUploadInfo(UploadInfo uploadInfo) {
        if (!hasInited) {
            Log.e(TAG, "还未初始化");
            return;
        }
        if (uploadInfo == null) {
            return;
        }
        try {
            uploadQueue.put(uploadInfo);
        } catch (Exception e) {
            Log.e(TAG, "addUplaodInfo error ," + e.getMessage());
        }
    }

    /**
     * 获取上传队列
     */
    public static BlockingQueue<UploadInfo> getUploadQueue() {
        return uploadQueue;
    }


    /**
     * 初始化
     */
    public static void init(Context context) {
        // The application context is stored before the guard, so a repeated init replaces it but
        // never starts a second consumer.
        mContext = context.getApplicationContext();

        if (hasInited) {
            return;
        }

        uploadTask = new UploadTask(mContext);
        hasInited = true;
        startTask();
    }

    /**
     * 启动上传任务
     */
    private static void startTask() {
        // isAlive reflects only the state of the task's own pool.
        if (!uploadTask.isAlive()) {
            Log.e(TAG, "UploadTask is not alive!");
            return;
        }
        uploadTask.startUpload();
    }

    private static class UploadTask {
        /* 上传线程池 */
        private final ExecutorService uploadThreadPool;

        public UploadTask(Context context) {
            /* 初始化线程池 */
            this.uploadThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }

        /**
         * 获取任务并上传
         */
        private void takeAndUpload() {
            BlockingQueue<UploadInfo> uploads = DataUploader.getUploadQueue();
            // Loops forever. take() blocks until an item arrives, and any exception is logged
            // before the loop continues.
            while (true) {
                try {
                    UploadInfo uploadInfo = uploads.take();
                    ThreadManager.getInstance().execute(() -> doUpload(uploadInfo));
                } catch (Exception e) {
                    Log.e(TAG, "doUpload error:" + e.getMessage());
                }
            }
        }

        private void doUpload(UploadInfo uploadInfo) {

        }

        public boolean isAlive() {
            if (this.uploadThreadPool == null) {
                return false;
            }
            if (this.uploadThreadPool.isShutdown()) {
                return false;
            }
            if (this.uploadThreadPool.isTerminated()) {
                return false;
            }
            return true;
        }

        public void startUpload() {
            // Each call starts a new consumer thread, and init's guard keeps it to one.
            new Thread(UploadTask.this::takeAndUpload).start();
        }
    }
}
