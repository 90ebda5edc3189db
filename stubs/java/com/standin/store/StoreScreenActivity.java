// Stand-in for a store's own screen (sign-in or pay page of a store SDK), used by the store stand-ins under
// stubs/java: it closes at once with RESULT_CANCELED (the user backed out) and hands back the result extras
// the stand-in put in its intent. Needs a manifest entry:
// <activity android:name="com.standin.store.StoreScreenActivity" android:theme="@android:style/Theme.Translucent.NoTitleBar"/>
package com.standin.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class StoreScreenActivity extends Activity {
    private static final String EXTRA_RESULT = "com.standin.store.result";

    public static Intent intent(Context context, Bundle result) {
        return new Intent(context, StoreScreenActivity.class).putExtra(EXTRA_RESULT, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = getIntent().getBundleExtra(EXTRA_RESULT);
        setResult(RESULT_CANCELED, result != null ? new Intent().putExtras(result) : null);
        finish();
    }
}
