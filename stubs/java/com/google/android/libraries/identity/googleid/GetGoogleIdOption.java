// Stand-in for Google ID's GetGoogleIdOption: a CredentialOption asking for a Google ID token.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {

    GetGoogleIdOption(Bundle data) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    public static class Builder {
        private final Bundle data = new Bundle();

        public Builder setFilterByAuthorizedAccounts(boolean filter) {
            data.putBoolean("filterByAuthorizedAccounts", filter);
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            data.putString("serverClientId", serverClientId);
            return this;
        }

        /**
         * Auto-select is only put in the bundle; Google's option also passes it to
         * CredentialOption as isAutoSelectAllowed.
         */
        public Builder setAutoSelectEnabled(boolean autoSelect) {
            data.putBoolean("autoSelectEnabled", autoSelect);
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(data);
        }
    }
}
