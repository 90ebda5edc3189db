// Stand-in for Tencent Bugly's BuglyBuilder: the settings Bugly.init takes.
package com.tencent.bugly.library;

public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public String serverHostType;
    public String uniqueId;
    public String appVersion;
    public String appChannel;
    public int logLevel;
    public boolean enableAllThreadStackCrash;
    public boolean enableAllThreadStackAnr;
    public boolean enableCrashProtect;
    public boolean debugMode;
    public String initAppState;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setServerHostType(String serverHostType) {
        this.serverHostType = serverHostType;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " serverHostType=" + serverHostType + " uniqueId=" + uniqueId
                + " appVersion=" + appVersion + " appChannel=" + appChannel + " logLevel=" + logLevel
                + " enableAllThreadStackCrash=" + enableAllThreadStackCrash + " enableAllThreadStackAnr=" + enableAllThreadStackAnr
                + " enableCrashProtect=" + enableCrashProtect + " debugMode=" + debugMode + " initAppState=" + initAppState;
    }
}
