/*
 * Reads files from the Activity's APK assets for callers that need offsets, bytes, text or
 * existence checks, and remembers per filename whether an asset could be opened. init must run
 * first; before it the asset manager is null and every method returns its empty value. The cache
 * is shared by all methods, and GetFileOffset and getBytes only add entries for names not yet
 * seen.
 */
package com.beldelin.tools;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Hashtable;

public class Unity3dHelper {
    private AssetManager sAssetManager;
    private boolean isInit = false;
    private Activity sActivity = null;

    /**
     * Maps each filename to a Boolean; the first outcome recorded by GetFileOffset or getBytes is
     * kept, and isFileExists answers from it without reopening the asset.
     */
    private Hashtable mFileTable = new Hashtable();

    public String GetFileOffset(String filename)
    {

        if(LogUtils.support) {
            LogUtils.log("getFileOffset:" + filename);
        }

        if (sAssetManager == null) {
            return "";
        }
        try {
            AssetFileDescriptor afd = sAssetManager.openFd(filename);
            // The start offset and length are read after close; they are stored in the descriptor
            // object, so they remain available.
            afd.close();
            if (!mFileTable.containsKey(filename)) {
                mFileTable.put(filename, true);
            }
            // E.g. an asset starting at byte 1024 with 2048 bytes gives "1024,2048"; openFd fails
            // for compressed assets, which records false for that name.
            String res = afd.getStartOffset() + "," + afd.getLength();
            if(LogUtils.support) {
                LogUtils.log("getFileOffset:" + res);
            }
            return res;
        } catch (Exception e) {
            LogUtils.logNoHide("Exception:" + e.toString());
            if (!mFileTable.containsKey(filename)) {
                mFileTable.put(filename, false);
            }
        }
        return "";
    }

    public byte[] getBytes(String filename) {
        byte[] buffer = null;

        if(LogUtils.support) {
            LogUtils.log("getBytes path:" + filename);
        }

        if (sAssetManager == null) {
            return buffer;
        }
        try {
            InputStream is = sAssetManager.open(filename);
            // The buffer size comes from available(), and the buffer is filled by a single read
            // call.
            int length = is.available();
            buffer = new byte[length];
            is.read(buffer);
            is.close();

            if (!mFileTable.containsKey(filename)) {
                mFileTable.put(filename, true);
            }

        } catch (Exception e) {
            if(LogUtils.support) {
                LogUtils.log("Exception:" + e.toString());
            }
            if (!mFileTable.containsKey(filename)) {
                mFileTable.put(filename, false);
            }
        }
        return buffer;
    }

    public String getString(String filename){
        String data="";
        byte[] buffer=getBytes(filename);
        if(buffer!=null){
            try {
                // Decodes the bytes as UTF-8; a failed read returns "" instead of null.
                data=new String(buffer,"utf-8");
            }catch (Exception e){

            }
        }
        return data;
    }

    public void init(Object karg) {
        if (!isInit) {
            // Only the first call takes effect; the argument must be an Activity or the cast
            // throws.
            sActivity = (Activity) karg;
            sActivity.getApplicationInfo();
            sAssetManager = sActivity.getAssets();
            isInit = true;
        }
    }


    public boolean isFileExists(String filename) {

        if(LogUtils.support) {
            LogUtils.log("isFileExists path:" + filename);
        }

        if (mFileTable.containsKey(filename)) {
            return (Boolean) mFileTable.get(filename);
        }

        if (sAssetManager == null) {
            return false;
        }

        boolean res = false;
        try {
            InputStream is = sAssetManager.open(filename);
            res = true;
            mFileTable.put(filename, true);
            is.close();
        } catch (Exception e) {
            mFileTable.put(filename, false);
            res = false;
        }
        return res;
    }
}
