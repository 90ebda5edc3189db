/*
 * Turns a JSON string into a custom network event for the Bonree SDK and submits it through
 * Bonree.setCustomNetwork. Each static method parses the text, reads a fixed set of keys, builds
 * one NetworkCustomEventBean and passes it on in a single call. No state is kept between calls.
 */
package com.beldelin.flower;

import com.bonree.sdk.agent.Bonree;
import com.bonree.sdk.agent.business.entity.NetworkCustomEventBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BonreeHandle {

    public static void setCustomNetworkTcp(String rData) throws JSONException {

        // If rData is not a JSON object, a JSONException propagates to the caller and no event is
        // sent.
        JSONObject jsonBody =new JSONObject(new JSONTokener(rData));
        //参数
        String requestUrl = jsonBody.getString("requestUrl");
        // Every key read here is required: getString and getInt throw JSONException when a key is
        // missing or its value cannot be converted, so a payload without errorMessage sends
        // nothing.
        String targetIp = jsonBody.getString("targetIp");
        int targetPort = jsonBody.getInt("targetPort");
        int dnsTimeUs = jsonBody.getInt("dnsTimeUs");
        int connectTimeUs = jsonBody.getInt("connectTimeUs");
        int sslTimeUs = jsonBody.getInt("sslTimeUs");
        int requestTimeUs = jsonBody.getInt("requestTimeUs");
        int responseTimeUs = jsonBody.getInt("responseTimeUs");
        int downloadTimeUs = jsonBody.getInt("downloadTimeUs");
        int downloadSizeByte = jsonBody.getInt("downloadSizeByte");
        int errorCode = jsonBody.getInt("errorCode");
        String errorMessage = jsonBody.getString("errorMessage");
        String resourceType = jsonBody.getString("resourceType");
        int requestDataSize = jsonBody.getInt("requestDataSize");

        // Headers and resolved addresses are sent as empty collections because the payload has no
        // keys for them.
        HashMap<String, String> requestHeaders = new HashMap<>();
        HashMap<String, String> responseHeaders = new HashMap<>();
        NetworkCustomEventBean.ErrorOccurrentProcess errorOccurrentProcess = NetworkCustomEventBean.ErrorOccurrentProcess.TCP;
        ArrayList<String> resolvedIPAddress = new ArrayList<>();
        // The method is always GET and the protocol always TCP, whatever the payload says, and
        // timing and size values are passed through unchanged.
        Bonree.setCustomNetwork(new NetworkCustomEventBean(requestUrl , NetworkCustomEventBean.HttpMethod.GET , targetIp, targetPort, dnsTimeUs, connectTimeUs , sslTimeUs,
                requestTimeUs , responseTimeUs, downloadTimeUs, downloadSizeByte, NetworkCustomEventBean.ProtocolType.TCP, requestHeaders, responseHeaders,
                errorOccurrentProcess, errorCode, errorMessage, resourceType, requestDataSize, resolvedIPAddress));
    }


    public static void setCustomNetworkHttp(String rData) throws JSONException {

        JSONObject jsonBody =new JSONObject(new JSONTokener(rData));
        //参数
        String requestUrl = jsonBody.getString("requestUrl");
        int targetPort = jsonBody.getInt("targetPort");
        int dnsTimeUs = jsonBody.getInt("dnsTimeUs");
        int connectTimeUs = jsonBody.getInt("connectTimeUs");
        int sslTimeUs = jsonBody.getInt("sslTimeUs");
        int requestTimeUs = jsonBody.getInt("requestTimeUs");
        int responseTimeUs = jsonBody.getInt("responseTimeUs");
        int downloadTimeUs = jsonBody.getInt("downloadTimeUs");
        int downloadSizeByte = jsonBody.getInt("downloadSizeByte");

         // This shorter constructor takes no target IP, error fields or headers, and it marks the
         // event as HTTPS with method GET.
         Bonree.setCustomNetwork(new NetworkCustomEventBean(requestUrl, NetworkCustomEventBean.HttpMethod.GET, targetPort, dnsTimeUs,
                connectTimeUs, sslTimeUs, requestTimeUs, responseTimeUs, downloadTimeUs, downloadSizeByte, NetworkCustomEventBean.ProtocolType.HTTPS));
    }
}
