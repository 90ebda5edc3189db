// Stand-in for Android Games' VkQuality: starts only where the device declares Vulkan hardware
// (ERROR_NO_VULKAN otherwise). It carries no device-quality data list, so once started it recommends
// GLES because no device matched.
package com.google.android.games.vkquality;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class VKQuality {
    public static final int INIT_SUCCESS = 0;
    public static final int ERROR_NO_VULKAN = -2;
    public static final int RECOMMENDATION_ERROR_NOT_INITIALIZED = -1;
    public static final int RECOMMENDATION_GLES_BECAUSE_NO_DEVICE_MATCH = 5;

    private final Context context;
    private boolean started;

    public VKQuality(Context context) {
        this.context = context;
    }

    public int StartVkQualityWithFlags(String dataFilename, int flags) {
        boolean vulkan = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_VERSION);
        Log.d("VkQuality", "start dataFile=" + dataFilename + " flags=" + flags + " vulkan=" + vulkan);
        if (!vulkan) {
            return ERROR_NO_VULKAN;
        }
        started = true;
        return INIT_SUCCESS;
    }

    public int GetVkQuality() {
        return started ? RECOMMENDATION_GLES_BECAUSE_NO_DEVICE_MATCH : RECOMMENDATION_ERROR_NOT_INITIALIZED;
    }

    public void StopVkQuality() {
        started = false;
    }
}
