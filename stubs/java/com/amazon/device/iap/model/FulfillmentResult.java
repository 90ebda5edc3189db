// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap): only the members the app calls.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED, UNAVAILABLE
}
