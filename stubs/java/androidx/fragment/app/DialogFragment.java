// Stand-in for androidx.fragment's DialogFragment, resting on the framework's DialogFragment.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class DialogFragment extends android.app.DialogFragment {
}
