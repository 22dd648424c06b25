// Stand-in for the support library's Fragment: the platform Fragment, which has every member the game calls.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
