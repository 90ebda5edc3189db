/*
 * Answers connectivity questions: whether the current link is Wi-Fi or cellular, whether the
 * mobile-data switch is on, whether a usable SIM is present, and which local IPv4 or IPv6 address
 * the device holds. The Wi-Fi and cellular checks get the ConnectivityManager through one helper.
 * They use the capability API on SDK 29 and up and the older per-type NetworkInfo query below it,
 * and they log failures and return false. The SIM check relies on PhoneUtil's state code,
 * including its -1 value for a missing TelephonyManager.
 */
package com.pritatro.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.LinkedList;

public class NetworkUtil
{
    private static final String TAG = "NetworkUtil";

    /**
     * Returns null instead of throwing when the service lookup fails, so every caller must cope
     * with a null manager.
     */
    public static ConnectivityManager getConnectivityManager(Context context)
    {
        ConnectivityManager conn = null;
        try
        {
            conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return conn;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(android.os.Build.VERSION_CODES.KITKAT_WATCH)
    public static boolean isWifiConnected(Context context)
    {
        boolean wifiIsEnable = false;
        try
        {
            ConnectivityManager connectivityManager = getConnectivityManager(context);
            // From SDK 29 only the active network is inspected, so this reports whether the
            // current default link uses Wi-Fi. A null manager or missing capabilities throws here,
            // and the catch below turns that into false.
            if (Build.VERSION.SDK_INT >= 29)
            {
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
            else if (connectivityManager != null)
            {
                // Below SDK 29 the Wi-Fi NetworkInfo is queried directly rather than through the
                // active network.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                wifiIsEnable = networkInfo.isConnected();
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "isWifiEnable error:" + e.getMessage());
        }
        return wifiIsEnable;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(android.os.Build.VERSION_CODES.KITKAT_WATCH)
    public static boolean isModileConnected(Context context)
    {
        boolean mobileIsEnable = false;
        try
        {
            ConnectivityManager connectivityManager = getConnectivityManager(context);
            // Same split as the Wi-Fi check, testing the cellular transport of the active network
            // on SDK 29 and up.
            if (Build.VERSION.SDK_INT >= 29)
            {
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                return nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
            else if (connectivityManager != null)
            {
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                mobileIsEnable = mobileNetworkInfo.isConnected();
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "isWifiEnable error:" + e.getMessage());
        }

        return mobileIsEnable;
    }

    /**
     * 使用反射获取移动数据开关情况
     */
    @SuppressLint("DiscouragedPrivateApi")
    public static boolean isMobileNetOpenedRef(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null)
        {
            return false;
        }
        // Without a usable SIM the data switch is not read at all, and false is returned.
        boolean isSimValid = isSimValid(context);
        boolean switchEnbabled = false;
        if (isSimValid)
        {
            try
            {
                ConnectivityManager conn = getConnectivityManager(context);
                // The switch is read by reflection through a hidden ConnectivityManager method. If
                // the method is absent, inaccessible or throws, the error is logged and false is
                // kept.
                Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                switchEnbabled = (boolean) method.invoke(conn);
                Log.d(TAG, "switchEnbabled:" + switchEnbabled);
            }
            catch (Exception e)
            {
                Log.e(TAG, "reflect MobileDataEnable error");
            }
        }
        return switchEnbabled;
    }

    public static boolean isSimValid(Context context)
    {
        // Absent, unknown, or -1 from PhoneUtil when no TelephonyManager exists all count as no
        // SIM; any other state counts as valid.
        int simState = PhoneUtil.getSimState(context);
        // -1 表示无法获取 TelephonyManager
        if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == -1)
        {
            return false;
        }
        return true;
    }

    public static String getIpV4()
    {
        return getLocalIp(true);
    }

    public static String getIpV6()
    {
        return getLocalIp(false);
    }

    /**
     * @return 如果getAddress下的 InetAddress无有效的IP则返回“”;
     */
    private static String getLocalIp(boolean isIPv4)
    {
        try
        {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // Addresses are pushed to the front, so the list ends up reversed and the last address
            // enumerated is the first one tried.
            LinkedList<InetAddress> adds = new LinkedList<InetAddress>();
            while (en.hasMoreElements())
            {
                NetworkInterface nif = en.nextElement();
                if (!nif.isUp() || nif.isLoopback())
                {
                    continue;
                }
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements())
                {
                    InetAddress ip = inet.nextElement();
                    adds.addFirst(ip);
                }
            }
            for (InetAddress a : adds)
            {
                if (a.isLoopbackAddress())
                {
                    continue;
                }
                String ip = a.getHostAddress();
                // A colon marks IPv6 text form; its absence is taken as IPv4.
                boolean isIpv4Addr = ip.indexOf(':') < 0;
                if (isIPv4)
                {
                    if (isIpv4Addr)
                    {
                        return ip;
                    }
                }
                else
                {
                    if (!isIpv4Addr)
                    {
                        // Scoped IPv6 addresses carry a zone after '%', which is cut off before
                        // uppercasing, so fe80::1%wlan0 becomes FE80::1.
                        int percent = ip.indexOf('%');
                        return percent < 0 ? ip.toUpperCase() : ip.substring(0, percent).toUpperCase();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached when no matching address exists or enumeration threw.
        return "";
    }
}
