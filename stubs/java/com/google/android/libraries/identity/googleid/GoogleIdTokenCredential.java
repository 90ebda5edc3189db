// Stand-in for Google ID's GoogleIdTokenCredential: reads the ID token out of a credential's data.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

public class GoogleIdTokenCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";

    private final String idToken;

    private GoogleIdTokenCredential(String idToken) {
        this.idToken = idToken;
    }

    /**
     * Only the ID token is read; the SDK's credential also gives the account ID, names and
     * picture.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String token = data.getString(BUNDLE_KEY_ID_TOKEN);
        if (token == null) {
            throw new IllegalArgumentException("No Google ID token in the credential data");
        }
        return new GoogleIdTokenCredential(token);
    }

    public String getIdToken() {
        return idToken;
    }
}
