// Stand-in for the AppsFlyer SDK's DeepLink: the deep link's values as JSON.
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {
    private final JSONObject values;

    public DeepLink(JSONObject values) {
        this.values = values;
    }

    public Boolean isDeferred() {
        return values.has("is_deferred") ? values.optBoolean("is_deferred") : null;
    }

    public String getDeepLinkValue() {
        return getStringValue("deep_link_value");
    }

    public String getStringValue(String key) {
        return values.isNull(key) ? null : values.optString(key, null);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
