// Stand-in for the support library's FragmentTransaction: wraps the platform one.
package android.support.v4.app;

public class FragmentTransaction {
	public static final int TRANSIT_FRAGMENT_FADE = android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE;

	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public FragmentTransaction add(int containerId, Fragment f, String tag) { transaction.add(containerId, f, tag); return this; }
	public FragmentTransaction replace(int containerId, Fragment f, String tag) { transaction.replace(containerId, f, tag); return this; }
	public FragmentTransaction detach(Fragment f) { transaction.detach(f); return this; }
	public FragmentTransaction attach(Fragment f) { transaction.attach(f); return this; }
	public FragmentTransaction setTransition(int transition) { transaction.setTransition(transition); return this; }
	public int commit() { return transaction.commit(); }
}
