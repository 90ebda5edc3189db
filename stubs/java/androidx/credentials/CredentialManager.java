// Stand-in for androidx.credentials' CredentialManager. No credential provider stands behind it: every
// request ends in onError(NoCredentialException) on the caller's executor, as when the user has no account.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.concurrent.Executor;

public interface CredentialManager {

    static CredentialManager create(Context context) {
        return new CredentialManager() {};
    }

    default void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                    Executor executor,
                                    CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        Log.d("CredentialManager", "getCredentialAsync options=" + request.getCredentialOptions());
        executor.execute(() -> callback.onError(new NoCredentialException("No credentials available")));
    }
}
