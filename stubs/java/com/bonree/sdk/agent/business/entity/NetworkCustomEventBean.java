// Stand-in for the Bonree APM agent's NetworkCustomEventBean: one custom network request record.
package com.bonree.sdk.agent.business.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class NetworkCustomEventBean {
    public enum HttpMethod { GET, POST }

    public enum ProtocolType { TCP, HTTPS }

    public enum ErrorOccurrentProcess { TCP }

    private final String url;
    private final HttpMethod method;
    private final String targetIp;
    private final int port;
    private final int dnsUs;
    private final int connectUs;
    private final int sslUs;
    private final int requestUs;
    private final int responseUs;
    private final int downloadUs;
    private final int downloadBytes;
    private final ProtocolType protocol;
    private final HashMap<String, String> requestHeaders;
    private final HashMap<String, String> responseHeaders;
    private final ErrorOccurrentProcess errorProcess;
    private final int errorCode;
    private final String errorMessage;
    private final String resourceType;
    private final int requestDataSize;
    private final ArrayList<String> resolvedIps;

    public NetworkCustomEventBean(String url, HttpMethod method, String targetIp, int port, int dnsUs, int connectUs,
                                  int sslUs, int requestUs, int responseUs, int downloadUs, int downloadBytes,
                                  ProtocolType protocol, HashMap<String, String> requestHeaders,
                                  HashMap<String, String> responseHeaders, ErrorOccurrentProcess errorProcess,
                                  int errorCode, String errorMessage, String resourceType, int requestDataSize,
                                  ArrayList<String> resolvedIps) {
        this.url = url;
        this.method = method;
        this.targetIp = targetIp;
        this.port = port;
        this.dnsUs = dnsUs;
        this.connectUs = connectUs;
        this.sslUs = sslUs;
        this.requestUs = requestUs;
        this.responseUs = responseUs;
        this.downloadUs = downloadUs;
        this.downloadBytes = downloadBytes;
        this.protocol = protocol;
        this.requestHeaders = requestHeaders;
        this.responseHeaders = responseHeaders;
        this.errorProcess = errorProcess;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.resourceType = resourceType;
        this.requestDataSize = requestDataSize;
        this.resolvedIps = resolvedIps;
    }

    public NetworkCustomEventBean(String url, HttpMethod method, int port, int dnsUs, int connectUs, int sslUs,
                                  int requestUs, int responseUs, int downloadUs, int downloadBytes, ProtocolType protocol) {
        this(url, method, null, port, dnsUs, connectUs, sslUs, requestUs, responseUs, downloadUs, downloadBytes, protocol,
                null, null, null, 0, null, null, 0, null);
    }

    @Override
    public String toString() {
        return "url=" + url + " method=" + method + " targetIp=" + targetIp + " port=" + port + " dnsUs=" + dnsUs
                + " connectUs=" + connectUs + " sslUs=" + sslUs + " requestUs=" + requestUs + " responseUs=" + responseUs
                + " downloadUs=" + downloadUs + " downloadBytes=" + downloadBytes + " protocol=" + protocol
                + " requestHeaders=" + requestHeaders + " responseHeaders=" + responseHeaders
                + " errorProcess=" + errorProcess + " errorCode=" + errorCode + " errorMessage=" + errorMessage
                + " resourceType=" + resourceType + " requestDataSize=" + requestDataSize + " resolvedIps=" + resolvedIps;
    }
}
