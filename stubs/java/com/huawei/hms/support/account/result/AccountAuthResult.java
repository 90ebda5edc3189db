// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;

    public AccountAuthResult() {
    }

    public AccountAuthResult(Status status) {
        this.status = status;
    }

    /**
     * Reads only the status; a missing status or statusCode throws JSONException, and other fields
     * are ignored.
     */
    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject s = new JSONObject(json).getJSONObject("status");
        status = new Status(s.getInt("statusCode"), s.optString("statusMessage"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public String toJson() {
        try {
            return new JSONObject().put("status", new JSONObject().put("statusCode", status.getStatusCode())
                    .put("statusMessage", status.getStatusMessage())).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
