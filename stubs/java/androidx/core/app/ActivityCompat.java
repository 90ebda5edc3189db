// Stand-in for androidx.core's ActivityCompat: the framework permission calls (API 23+) behind the members
// the code uses. Below API 23 permissions are granted at install, so the request answers at once.
package androidx.core.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {}

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * From API 23 the request goes straight to the framework, without the AndroidX checks that
     * reject null or empty permission names and without any compat delegate.
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof OnRequestPermissionsResultCallback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                int[] results = new int[permissions.length];
                PackageManager pm = activity.getPackageManager();
                for (int i = 0; i < permissions.length; i++) {
                    results[i] = pm.checkPermission(permissions[i], activity.getPackageName());
                }
                ((OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, results);
            });
        }
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }
}
