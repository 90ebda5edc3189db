/*
 * Reports how much memory the app's own process uses, mostly in whole megabytes, through several
 * independent routes: ActivityManager and Debug.MemoryInfo queries, parsing /proc/<pid> files, and
 * running shell commands and scanning their output. startMemoryMonitoring starts a background
 * thread that refreshes a shared cached PSS figure every five seconds, and stopMemoryMonitoring
 * ends it. GetProccessMem returns that cached value instead of querying directly. getMemInfoJson
 * and getSoList package their results as JSON strings and return an empty string if anything
 * throws. All state is held in static fields, so there is one monitor per process.
 */
package com.kl.help;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class klhelp {

    // 内存监控控制变量
    private static volatile boolean m_isMonitoringActive = false;
    private static Thread m_monitorThread = null;
    /**
     * Cached PSS in MB, written by the monitor thread and read by GetProccessMem; it stays 0 until
     * the first reading is stored.
     */
    private static volatile int m_lastMemoryValue = 0;

    // 启动内存监控
    public static void startMemoryMonitoring(Activity activity) {
        if (m_isMonitoringActive) {
            return; // 已经在监控中
        }

        m_isMonitoringActive = true;
        // The thread keeps the Activity from the first call, and later calls made while monitoring
        // is active ignore their argument. Each pass reads first and then sleeps, so a value is
        // stored soon after start.
        m_monitorThread = new Thread(() -> {
            while (m_isMonitoringActive) {
                try {
                    // 每5秒获取一次内存信息
                    m_lastMemoryValue = GetProccessMem9(activity);
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // An interrupt from stopMemoryMonitoring usually lands during the sleep;
                    // breaking here ends the thread at once instead of after up to five more
                    // seconds.
                    break;
                }
            }
        });
        m_monitorThread.start();
    }

    // 停止内存监控
    public static void stopMemoryMonitoring() {
        // The flag is cleared before the interrupt, so the loop condition still ends the thread if
        // the interrupt arrives between readings. Nulling the field lets a later start create a
        // fresh thread.
        m_isMonitoringActive = false;
        if (m_monitorThread != null) {
            m_monitorThread.interrupt();
            m_monitorThread = null;
        }
    }

    public static String getMemInfoJson(Activity activity) {
        try {
            JSONObject jsonObject = new JSONObject();
            // getProcessMemoryInfo takes an array of pids and returns one entry per pid, so index
            // 0 is this process.
            int[] myMempid = new int[]{android.os.Process.myPid()};
            ActivityManager mActivityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo memInfo = mActivityManager.getProcessMemoryInfo(myMempid)[0];
            int privateDirty = memInfo.getTotalPrivateDirty();
            int pss = memInfo.getTotalPss();
            int pid = myMempid[0];
            int rss = GetProccessMem4(activity);

            // These values are in kilobytes; dividing by 1024.0f and casting truncates to whole
            // megabytes, e.g. 153600 KB gives 150 and 2047 KB gives 1.
            jsonObject.put("pss", (int)(pss / 1024.0f));
            jsonObject.put("pid", pid);
            jsonObject.put("private_dirty", (int)(privateDirty / 1024.0f));
            jsonObject.put("rss", rss);

            // A second sample is taken through Debug for the calling process to get the summary
            // categories. Each stat is a kilobyte string, so a missing key makes parseInt throw
            // and the method returns "".
            Debug.MemoryInfo debugMemInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(debugMemInfo);

            int java_heap = (int)(Integer.parseInt(debugMemInfo.getMemoryStat("summary.java-heap")) / 1024.0f);
            int swap = (int)(Integer.parseInt(debugMemInfo.getMemoryStat("summary.total-swap")) / 1024.0f);
            int native_heap = (int)(Integer.parseInt(debugMemInfo.getMemoryStat("summary.native-heap")) / 1024.0f);
            int code = (int)(Integer.parseInt(debugMemInfo.getMemoryStat("summary.code")) / 1024.0f);
            int stack = (int)(Integer.parseInt(debugMemInfo.getMemoryStat("summary.stack")) / 1024.0f);
            int graphic = (int)(Integer.parseInt(debugMemInfo.getMemoryStat("summary.graphics")) / 1024.0f);
            int private_other = (int)(Integer.parseInt(debugMemInfo.getMemoryStat("summary.private-other")) / 1024.0f);
            int system = (int)(Integer.parseInt(debugMemInfo.getMemoryStat("summary.system")) / 1024.0f);
            // total
            jsonObject.put("pss", java_heap + swap + system + private_other + graphic + stack + native_heap + code);
            return jsonObject.toString();
        }catch (Exception e) {
            // On any failure the stack trace is logged under tag kl and the caller gets an empty
            // string, not partial JSON.
            Log.i("kl", Log.getStackTraceString(e));
            return "";
        }
    }



    /**
     * Never blocks. The value is 0 until the thread stores its first reading, and after that it
     * can be up to five seconds old.
     */
    public static int GetProccessMem(Activity activity) {
        // 使用后台线程定期更新的缓存值
        // 启动后台监控（如果尚未启动）
        startMemoryMonitoring(activity);
        // 返回最后一次获取的值
        return m_lastMemoryValue;
    }

    public static int GetProccessMem1(Activity activity)
    {
        int[] myMempid = new int[]{android.os.Process.myPid()};
        ActivityManager mActivityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo memInfo = mActivityManager.getProcessMemoryInfo(myMempid)[0];
        int totalPss = memInfo.getTotalPss();
        return (int)(totalPss / 1024.0f);
    }

    public static int GetProccessMem9(Activity activity)
    {
        int processId = android.os.Process.myPid();
        // Debug.getMemoryInfo fills the object for the calling process, so no pid is needed; this
        // is the reading the monitor thread caches.
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);
        return (int)(memInfo.getTotalPss() / 1024.0f);
    }

    public static int GetProccessMem2(Activity activity) {
        Debug.MemoryInfo mDebugMemoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mDebugMemoryInfo);
        Map<String, String> memoryStats = mDebugMemoryInfo.getMemoryStats();
        // Values from getMemoryStats are kilobyte strings; a missing key gives null, and parseInt
        // then throws, which this method does not catch.
        int java_heap = Integer.parseInt(memoryStats.get("summary.java-heap"));
        int swap = Integer.parseInt(memoryStats.get("summary.total-swap"));
        int native_heap = Integer.parseInt(memoryStats.get("summary.native-heap"));
        int code = Integer.parseInt(memoryStats.get("summary.code"));
        int stack = Integer.parseInt(memoryStats.get("summary.stack"));
        int graphic = Integer.parseInt(memoryStats.get("summary.graphics"));
        int private_other = Integer.parseInt(memoryStats.get("summary.private-other"));
        // The kilobyte values are summed first and integer-divided once, e.g. 100000 + 53600 KB
        // gives 150 MB, so there is only one truncation.
        int system = Integer.parseInt(memoryStats.get("summary.system"));
        // total
        return (java_heap + swap + system + private_other + graphic + stack + native_heap + code) / 1024;
    }


    public static int GetProccessMem3(Activity activity) {
        int[] myMempid = new int[]{android.os.Process.myPid()};
        ActivityManager mActivityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo memInfo = mActivityManager.getProcessMemoryInfo(myMempid)[0];
        // Private dirty counts pages only this process has written; it is converted to MB the same
        // way as PSS.
        int privateDirty = memInfo.getTotalPrivateDirty();
        return (int)(privateDirty / 1024.0f);
    }


    public static int GetProccessMem4(Activity activity)
    {
        // The status file holds a line such as "VmRSS:    123456 kB".
        String fileName = "/proc/" + android.os.Process.myPid() + "/status";
        BufferedReader reader = null;
        try {
            FileInputStream fr = new FileInputStream(fileName);
            InputStreamReader isr = new InputStreamReader(fr,"UTF-8");
            reader = new BufferedReader(isr);
            String line;
            while((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line) && line.contains("VmRSS")) {
                    // For that example, the text after the colon trims to "123456 kB". Its first
                    // space-separated token is 123456, and 123456 / 1024.0f truncates to 120 MB.
                    int rss = Integer.parseInt((line.split(":")[1]).trim().split(" ")[0]);
                    return (int)(rss / 1024.0f);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }finally {
            // The finally closes the reader on the early return and on the error path alike;
            // closing the BufferedReader also closes the streams it wraps.
            if (reader != null) {
                try {
                    reader.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no line contains VmRSS, so this case returns the same -1 as a read or parse
        // failure.
        return -1;
    }

    public static int GetProccessMem5(Activity activity) {
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        Process process = null;
        try {
            // Runs top for one iteration limited to this pid and logs each output line under tag
            // kl; the return value does not depend on that output.
            process = Runtime.getRuntime().exec("/system/bin/top -n 1 -p " + pid);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d("kl", " read line : " + line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release resource here ...
            if (process != null) process.destroy();
            // The process is destroyed and the reader closed on every path, including an exception
            // from exec.
            if (reader != null)
            try {
                reader.close();
            }catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return 0;
    }

    public static int GetProccessMem6(Activity activity)
    {
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        Process process = null;
        try {
            // Runtime.exec splits this command string on whitespace into program and arguments.
            String cmd = "dumpsys meminfo --local " + pid;
            Log.i("zyx", "get meminfo for pid " +cmd);
            process = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line) && line.contains("TOTAL PSS")) {
                    Log.d("kl", " read line : " + line);
                    // Takes the first token after the first colon of the TOTAL PSS line, divides
                    // it by 1024 and truncates. The method returns 0 both on failure and when no
                    // such line appears.
                    int rss = Integer.parseInt((line.split(":")[1]).trim().split(" ")[0]);
                    return (int)(rss / 1024.0f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("zyx", "get meminfo err:" + e.getMessage());
        } finally {
            // release resource here ...
            if (process != null) process.destroy();
            if (reader != null)
                try {
                    reader.close();
                }catch (Exception ee) {
                    ee.printStackTrace();
                }
        }
        return 0;
    }

    // 累加 /proc/<pid>/smaps 中所有 Pss 项
    public static int GetProccessMem7(Activity activity) {
        int pid = android.os.Process.myPid();
        JSONObject jsonObject = new JSONObject();
        BufferedReader reader = null;
        try {
            // Every smaps line containing Pss: adds its first number after the colon, in
            // kilobytes; for example 4, 8 and 1012 kB sum to 1024, giving 1 MB.
            File pidFile = new File("/proc/" + pid + "/smaps");
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(pidFile)));
            int total_info = 0;
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (!TextUtils.isEmpty(line) && line.contains("Pss:")) {
                    total_info += Integer.parseInt(line.split(":")[1].trim().split(" ")[0]);
                }
            }
            return (int)(total_info / 1024.0f);
        } catch (Exception e) {
            Log.e("klhelp", "getDetailedMemoryInfo error", e);
            // Any read or parse error is logged and yields 0.
            return 0;
        } finally {
            // release resource here ...
            if (reader != null)
                try {
                    reader.close();
                }catch (Exception ee) {
                    ee.printStackTrace();
                }
        }
    }

    public static String getSoList(Activity activity) {
        try {
            // nativeLibraryDir is where the installed package's native libraries are unpacked.
            String nativeLibraryDir = activity.getApplicationInfo().nativeLibraryDir;
            Log.i("zyx64", nativeLibraryDir);
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("items", jsonArray);

            File directory = new File(nativeLibraryDir);
            // If the directory is missing or listFiles returns null, the items array stays empty
            // and the result is {"items":[]} instead of an error.
            if (directory.exists() && directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        JSONObject fileObj = new JSONObject();
                        fileObj.put("file", file.getName());
                        // file.length() gives the size in bytes.
                        fileObj.put("size", file.length());
                        jsonArray.put(fileObj);
                    }
                }
            }
            return jsonObject.toString();
        } catch (Exception e) {
            Log.i("kl", Log.getStackTraceString(e));
            return "";
        }
    }

    public static void GetProcMap()
    {
        // Reads this process's memory map line by line and checks for lines ending in .so, which
        // are mappings backed by shared library files.
        String fileName = "/proc/" + android.os.Process.myPid() + "/maps";
        BufferedReader reader = null;
        try {
            FileInputStream fr = new FileInputStream(fileName);
            InputStreamReader isr = new InputStreamReader(fr,"UTF-8");
            reader = new BufferedReader(isr);
            String line;
            while((line = reader.readLine()) != null) {
                if (line.endsWith(".so")) {

                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The close sits in finally so the file handle is released even if reading throws.
            if (reader != null) {
                try {
                    reader.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
