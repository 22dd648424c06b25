// Stand-in for the support library's DialogFragment under its short name.
package android.support.v4.app;

public class e extends DialogFragment {
}
