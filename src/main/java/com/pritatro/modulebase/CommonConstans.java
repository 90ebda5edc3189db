/*
 * Holds shared-preference names and the BI and monitor endpoint URLs; configDataUrl points the two
 * public URL fields at one of two fixed endpoint pairs, and the first pair is used until it is
 * called.
 */
package com.pritatro.modulebase;

public class CommonConstans {
    public static String SP_NAME_COMMON = "sp_name_common";
    public static String SP_KEY_ACTIVE = "sp_key_active";
    public static String SP_KEY_REGISTER_TIME = "sp_key_register_time";

    private static final String DATA_KUNLUNSDK_BI_URL = "https://sdklogs.vendor-one.example";
    private static final String DATA_KUNLUNSDK_MONITOR_URL = "https://sdklogs.vendor-one.example/monitor";

    private static final String DATA_SWIFTSDK_BI_URL = "https://sdklogs.vendor-two.example";
    private static final String DATA_SWIFTSDK_MONITOR_URL = "https://sdklogs.vendor-two.example/monitor";

    /**
     * These fields change when configDataUrl runs, so code that copied them earlier keeps the old
     * endpoint.
     */
    public static String DATA_BI_URL = DATA_KUNLUNSDK_BI_URL;
    public static String DATA_MONITOR_URL = DATA_KUNLUNSDK_MONITOR_URL;

    /**
     * Both fields are set on every call, so they always name the same pair; passing false restores
     * the defaults.
     */
    public static void configDataUrl(boolean swiftSdk) {
        if (swiftSdk) {
            DATA_BI_URL = DATA_SWIFTSDK_BI_URL;
            DATA_MONITOR_URL = DATA_SWIFTSDK_MONITOR_URL;
        } else {
            DATA_BI_URL = DATA_KUNLUNSDK_BI_URL;
            DATA_MONITOR_URL = DATA_KUNLUNSDK_MONITOR_URL;
        }
    }
}
