/*
 * Reports whether the AIHelp SDK class can be loaded, probing by reflection on every call without
 * caching the result.
 */
package com.beldelin.tools;

public class AIHelpUtils {
    private static final String class_name = "net.aihelp.init.AIHelpSupport";

    public static boolean IsSupport() {
        try {
            Class<?> ins = Class.forName(class_name);

            boolean res;
            if (ins != null) {
                res = true;
            } else {
                res = false;
            }

            if (LogUtils.support) LogUtils.log("AIHelp support:" + res);
            return res;
        } catch (ClassNotFoundException e) {
            LogUtils.log( e.toString());
            return false;
        }
    }
}
