// Stand-in for the support library's FragmentTransaction: wraps the platform one.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class z {
	private final FragmentTransaction transaction;

	z(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public z a(int containerId, Fragment f, String tag) { transaction.add(containerId, f, tag); return this; }
	public z b(int containerId, Fragment f, String tag) { transaction.replace(containerId, f, tag); return this; }
	public z b(Fragment f) { transaction.detach(f); return this; }
	public z c(Fragment f) { transaction.attach(f); return this; }
	public z a(int transition) { transaction.setTransition(transition); return this; }
	public int a() { return transaction.commit(); }
}
