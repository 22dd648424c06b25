// Stand-in for the support library's FragmentManager: wraps the platform one.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager platform;

	FragmentManager(android.app.FragmentManager platform) {
		this.platform = platform;
	}

	/** Begins a transaction run op by op, as the support library did (detach then attach rebuilds the view). */
	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(platform.beginTransaction().setReorderingAllowed(false));
	}
}
