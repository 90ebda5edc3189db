// Stand-in for the Facebook SDK's FacebookRequestError.
package com.facebook;

public class FacebookRequestError {
    private final int errorCode;
    private final String errorMessage;

    public FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // -1 is fixed here; the SDK prints the response's real status.
        return "{HttpStatus: -1, errorCode: " + errorCode + ", errorMessage: " + errorMessage + "}";
    }
}
