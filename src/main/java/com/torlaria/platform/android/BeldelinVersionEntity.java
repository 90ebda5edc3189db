/*
 * Holds the result of a version check, which is the latest version, whether the update is forced,
 * and the update URL, filled from JSON text by the String constructor. Fields start as "", false
 * and "" so the getters never return null after construction.
 */
package com.torlaria.platform.android;

import org.json.JSONObject;

/**
 * 版本检查的实体类
 */
public class BeldelinVersionEntity {

    private static final String TAG = "com.beldelin.platform.android.BeldelinVersionEntity";
    private String last_version;
    private boolean force_update;
    private String update_url;

    public boolean getForceUpdate() {
        return force_update;
    }

    public String getLastVersion() {
        return last_version;
    }

    public String getUpdateUrl() {
        return update_url;
    }

    public BeldelinVersionEntity() {
        last_version = "";
        force_update = false;
        update_url = "";
    }

    /**
     * If s cannot be parsed, the object keeps these defaults.
     */
    public BeldelinVersionEntity(String s) {
        last_version = "";
        force_update = false;
        update_url = "";
        parse(s);
    }

    public void setForceUpdate(boolean flag) {
        force_update = flag;
    }

    public void setLastVersion(String s) {
        last_version = s;
    }

    public void setUpdateUrl(String s) {
        update_url = s;
    }

    /**
     * getString and getBoolean throw when a key is missing, and all three values are read before
     * any setter runs. So one missing or mistyped field leaves all three at their defaults, and
     * only a log line records it.
     */
    private void parse(String s) {
        try {
            JSONObject jsonobject = BeldelinUtil.parseJson(s);
            String lastVersion = jsonobject.getString("last_version");
            boolean flag = jsonobject.getBoolean("force_update");
            String updateUrl = jsonobject.getString("update_url");
            setLastVersion(lastVersion);
            setForceUpdate(flag);
            setUpdateUrl(updateUrl);
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
        }
    }
}
