/*
 * Carries values handed to the conversion platform at init; both fields start as empty strings, so
 * getters return null only if a setter stored null.
 */
package com.pritatro.conversion.proxy;

public class AdInitConfig {
    private String appImei = "";
    private String afid = "";

    public String getAfid() {
        return afid;
    }

    /**
     * @param afid 在AppsFlyer中看到的值
     */
    public void setAfId(String afid) {
        this.afid = afid;
    }

    public String getAppImei() {
        return appImei;
    }

    @Deprecated
    public void setAppImei(String appImei) {
        this.appImei = appImei;
    }

}
